/*
 * Holds one retroClaims entry: names, flight details and an index; only originName can be
 * reassigned.
 */
package com.valvovia.tsal.dto

data class DalnoZo(
        val destination: String,
        val firstName: String,
        val flightDate: String,
        val flightNumber: String,
        val index: Int,
        val lastName: String,
        val origin: String,
        var originName: String
)
