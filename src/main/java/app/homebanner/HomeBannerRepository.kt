/*
 * Fetches the home banner carousel JSON through a HomeBannerService taken from the inherited
 * service locator. The call runs on Dispatchers.IO and returns the raw Retrofit Response, so the
 * caller checks its status and body.
 */
package app.homebanner

import app.api.HomeBannerService
import com.valvovia.tsal.ui.homebanner.model.HomeBannerResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class HomeBannerRepository() :
    ServiceLocatorBase() {
    suspend fun fetchHomeBanner(): Response<HomeBannerResponse> {
        val homeBanner: HomeBannerService = serviceLocator.get(HomeBannerService::class.java)
        return withContext(Dispatchers.IO) {

            val jsonConfigData =
                "https://www.airline.example/content/airline-mobile/in/en/jcr:content/bannerSearch/hpcarousel.model.json"
            homeBanner.fetchBanner(jsonConfigData)
        }
    }
}
