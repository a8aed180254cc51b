package com.belnevio

/**
 * An SDK failure reported to the app; methodCode names the API call it came from.
 */
open class InMobileException(message: String) : RuntimeException(message) {
    var methodCode: String? = null
}

class InMobileFailedException(message: String) : InMobileException(message)

class InMobileNetworkException(message: String) : InMobileException(message)

class InvalidResponseException(message: String) : InMobileException(message)

class InvalidParameterException(message: String) : InMobileException(message)

class InvalidConfigException(message: String) : InMobileException(message)
