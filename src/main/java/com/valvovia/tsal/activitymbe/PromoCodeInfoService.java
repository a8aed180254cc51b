/*
 * Runs as a started service that sends one PNR promotion mapping request for each start command.
 * The request comes from a serializable intent extra. When a response arrives, any stored promo
 * code details are cleared. Errors are ignored.
 */
package com.valvovia.tsal.activitymbe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import errors.ApiError;

import com.valvovia.tsal.dto.mbe.promoCode.PnrPromotionMappingReq;
import com.valvovia.tsal.dto.mbe.promoCode.PnrPromotionMappingRes;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AppPrefs;

public class PromoCodeInfoService extends Service {

    private DataHelper dataHelper;

    /**
     * Returns null, so clients cannot bind. The service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dataHelper = DataHelper.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Send the PNR promotion mapping; clear the stored promo code details once it succeeds
        PnrPromotionMappingReq pnrPromotionMappingReq = (PnrPromotionMappingReq) intent.getSerializableExtra(AnalyticsConstants.PROMO_INFO_KEY);
        // The request runs asynchronously, so onStartCommand returns before the result arrives.
        dataHelper.mapPnrPromotion(new ResultListener<PnrPromotionMappingRes>() {
            @Override
            public void onResult(PnrPromotionMappingRes response) {
                // Writes only when details are stored, replacing them with an empty string.
                if (!TextUtils.isEmpty(AppPrefs.getPromocodeDetails(PromoCodeInfoService.this.getApplicationContext())))
                AppPrefs.setPromocodeDetails(PromoCodeInfoService.this.getApplicationContext(), "");
            }

            @Override
            public void onError(ApiError error) {
                //ignore
            }
        }, pnrPromotionMappingReq, "PromoCodeInfo");

        // START_STICKY_COMPATIBILITY asks the system to restart the service after it is killed,
        // without the guarantee that START_STICKY gives.
        return START_STICKY_COMPATIBILITY;
    }
}
