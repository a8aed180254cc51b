/*
 * Holds a nullable type and version, both required at construction, as IAppObjectData.
 */
package com.belnevio.sse.models.appobjectdata

import com.belnevio.sse.models.IAppObjectData

data class SigFileAppObjData(
    override var type: String?, var version: String?
) : IAppObjectData {}
