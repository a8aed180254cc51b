/*
 * Checks two rules: an error answer from the local server arrives as an ApiError with its code and
 * message, and ApiBase.rewrite moves fixed hosts onto the server's base URL only while the
 * property is set.
 */
package com.valvovia.tsal.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valvovia.tsal.dto.CheckBalanceResponseDTO;
import com.valvovia.tsal.net.ApiBase;
import com.valvovia.tsal.net.ApiUrls;
import com.valvovia.tsal.utils.AnalyticsConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valvovia.tsal.AppTestRunner;

import errors.ApiError;

/** The rules every call rests on: where a URL goes, and what an error answer tells the screens. */
@RunWith(AppTestRunner.class)
public class ServerRulesTest extends ServerTest {

    @Test
    public void errorAnswerCarriesTheServersCodeAndMessage() throws Exception {
        ApiError error = (ApiError) get(ApiUrls.checkBalanceUrl(), CheckBalanceResponseDTO.class);
        assertEquals(AnalyticsConstants.CODE_352, error.getErrorCode());
        // getCode and getErrorCode must report the same value.
        assertEquals(error.getErrorCode(), error.getCode());
        assertFalse(error.getErrorMessage().isEmpty());
    }

    @Test
    public void fixedHostsGoToTheBaseKeepingThePath() {
        assertEquals(server.baseUrl() + "/int/api/getCountries?x=1", ApiBase.rewrite("https://booking.carrier.example/int/api/getCountries?x=1"));
        assertEquals(server.baseUrl() + "/promotion_api/promoCodeRequest", ApiBase.rewrite(ApiUrls.promoCodeRequestUrl()));
        // Hosts outside the mapped set come back as given.
        assertEquals("https://docs.google.com/viewer", ApiBase.rewrite("https://docs.google.com/viewer"));
        // With the property cleared, rewrite leaves even a mapped URL unchanged.
        System.clearProperty(ApiBase.PROPERTY);
        assertEquals(ApiUrls.odDataUrl(), ApiBase.rewrite(ApiUrls.odDataUrl()));
    }
}
