package com.belnevio.sse.models

/** The data part of an application object. */
interface IAppObjectData {
    var type: String?
}
