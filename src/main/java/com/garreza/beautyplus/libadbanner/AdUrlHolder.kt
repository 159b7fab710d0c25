/*
 * Mutable holder for one nullable URL, which stays null until assigned.
 */
package com.garreza.beautyplus.libadbanner

class AdUrlHolder {
    var url: String? = null
}
