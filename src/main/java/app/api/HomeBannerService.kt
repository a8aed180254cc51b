package app.api

import com.valvovia.tsal.ui.homebanner.model.HomeBannerResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The home banner content, fetched from the full URL given.
 */
interface HomeBannerService {
    @GET
    suspend fun fetchBanner(@Url url: String): Response<HomeBannerResponse>
}
