package com.belnevio.sse.models

/** One typed object in a request or response body. */
interface IApplicationObject {
    var type: String
}
