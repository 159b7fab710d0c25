package com.lemon.faceu.common.model;

/**
 * The outcome of an album import, handed to albumimport.a.ResultCallback; no caller reads a field
 * of it yet.
 */
public class ImportResult {
}
