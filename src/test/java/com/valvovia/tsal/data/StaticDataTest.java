/*
 * Fetches the staticNew data, saves its currencies through CountryRepository and its partner info,
 * meals, URL mappings and crisis content through the database helper. It then reads each one back
 * and compares it with the fetched values.
 */
package com.valvovia.tsal.data;

import static org.junit.Assert.assertEquals;

import app.database.schema.VistaraDbHelper;
import com.valvovia.tsal.dto.staticData.Integrated;
import com.valvovia.tsal.dto.staticData.StaticData;
import com.valvovia.tsal.net.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valvovia.tsal.AppTestRunner;

import repository.CountryRepository;

/** The static data from staticNew, saved the way SplashActivity saves it, and read back. */
@RunWith(AppTestRunner.class)
public class StaticDataTest extends ServerTest {

    @Test
    public void staticDataIsSavedAndReadBack() throws Exception {
        // The casts fail if the call answered with an ApiError.
        Integrated data = ((StaticData) get(ApiUrls.staticNewUrl(), StaticData.class)).getIntegrated();
        // Currencies go through the repository rather than the helper, and a fresh repository
        // instance reads them back.
        new CountryRepository(context).saveCurrencies(data.getCurrency());
        VistaraDbHelper db = VistaraDbHelper.getInstance(context);
        db.savePartnerInfo(data.getPartnerInfo());
        db.saveMealList(data.getMealList());
        db.saveUrlMappings(data.getUrlMappings());
        db.saveCrisisContentMappings(data.getCrisisContentMapping());

        assertEquals(data.getCurrency(), new CountryRepository(context).getCurrencies());
        assertEquals(data.getPartnerInfo().getAirlineCodes(), db.getPartnerInfo().getAirlineCodes());
        assertEquals(data.getPartnerInfo().getFfpName(), db.getPartnerInfo().getFfpName());
        assertEquals(data.getMealList().getMealName(), db.getMealList().getMealName());
        // Index 1 needs at least two URL mappings in the fetched data.
        assertEquals(data.getUrlMappings().get(1).getURL(), db.getUrlMappings().get(1).getURL());
        assertEquals(data.getCrisisContentMapping().size(), db.getCrisisContentMappings().size());
        // Rows must come back in fetched order, with the third crisis mapping named
        // CRISIS_PAGE_LINK.
        assertEquals("CRISIS_PAGE_LINK", db.getCrisisContentMappings().get(2).getItemName());
        assertEquals(data.getCrisisContentMapping().get(2).getDescription(), db.getCrisisContentMappings().get(2).getDescription());
    }
}
