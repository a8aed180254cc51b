/*
 * Checks that a contact written through the shared database helper comes back with the same
 * category, phone and e-mail strings, once the keystore provider has been installed for the
 * encrypted store.
 */
package com.valvovia.tsal.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import app.database.schema.VistaraDbHelper;
import com.valvovia.tsal.dto.ContactResponseDTO;
import com.valvovia.tsal.stubs.keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valvovia.tsal.AppTestRunner;

import java.util.Collections;

/** Contact-centre rows are stored encrypted with the device's keystore key and read back in clear. */
@RunWith(AppTestRunner.class)
public class ContactStoreTest {

    @Test
    public void contactsSurviveTheEncryptedStore() {
        // Installed before the helper is first used, because the stored rows are encrypted with
        // the keystore key.
        AndroidKeyStoreProvider.install();
        Context context = ApplicationProvider.getApplicationContext();
        VistaraDbHelper db = VistaraDbHelper.getInstance(context);
        ContactResponseDTO contact = new ContactResponseDTO();
        // These are semicolon-separated lists with a trailing separator, and the assertions need
        // each string to round-trip unchanged, separators included.
        contact.setCategory("Reservations;International;");
        contact.setPhoneNo("+91 11 4000 0000;+91 11 4000 0001;");
        contact.setEmailID("care@airline.example;");
        db.saveContacts(context, Collections.singletonList(contact));

        ContactResponseDTO stored = db.getContacts(context).get(0);
        assertEquals(contact.getCategory(), stored.getCategory());
        assertEquals(contact.getPhoneNo(), stored.getPhoneNo());
        assertEquals(contact.getEmailID(), stored.getEmailID());
    }
}
