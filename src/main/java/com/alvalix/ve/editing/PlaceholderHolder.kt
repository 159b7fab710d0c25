/*
 * Declares an empty public class with no members, state or behavior.
 */
package com.alvalix.ve.editing

class PlaceholderHolder
