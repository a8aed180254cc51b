/*
 * Policy kinds, each paired with its lowercase string value.
 */
package com.belnevio

enum class WhiteboxPolicy(val value: String) {
    GPS("gps"),
    WIFI("wifi"),
    ROOT("root"),
    ROOT_HIDDEN("root_hidden"),
    ROOTCLOAK("rootcloak"),
    MALWARE("malware"),
}
