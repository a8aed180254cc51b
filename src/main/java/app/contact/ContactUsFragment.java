/*
 * Lists contact phone numbers and e-mail addresses read from the local database. onCreate loads
 * the stored contacts, flattens each one into adapter items with buildContactItems and hands them
 * to OfficesAdapter; onResume then removes the list divider.
 */
package app.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.valvovia.tsal.dto.ContactResponseDTO;
import com.valvovia.tsal.dto.newContactUs.NewContactUsAdapterPojo;

import app.database.schema.VistaraDbHelper;
import app.ui.adapters.OfficesAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactUsFragment extends ListFragment
{

    private VistaraDbHelper dataStore;
    private List<ContactResponseDTO> contactList;
    private OfficesAdapter contactAdapter;
    private List<NewContactUsAdapterPojo> contactItems;




    /**
     * Each contact's category, phone and e-mail fields are ;-separated lists matched by position:
     * categories 0 and 1 label the first two phone numbers, and the categories after them label
     * e-mails by e-mail index. A contact needs at least two categories and two numbers, else
     * get(1) throws. Example: categories A;B;C;D;E, phones 1;2 and e-mails x@y;;z@y give items
     * A/1, B/2, x@y/C and z@y/E. A null list adds nothing.
     */
    private void buildContactItems(List<ContactResponseDTO> listContacts)
    {
        NewContactUsAdapterPojo contact;
        String number;
        String category;
        if(listContacts !=null) {
            for (ContactResponseDTO contactDto : listContacts) {

                String[] splitCategory = TextUtils.split(contactDto.getCategory(), ";");
                String[] splitNumber = TextUtils.split(contactDto.getPhoneNo(), ";");
                String[] splitEmail = TextUtils.split(contactDto.getEmailID(), ";");
                String[] categList = TextUtils.split(contactDto.getCategory(), ";");
                List<String> categList1 = Arrays.asList(splitCategory);
                List<String> numList = Arrays.asList(splitNumber);
                List<String> emailList = Arrays.asList(splitEmail);
                // A separate ArrayList is needed because the Arrays.asList views are fixed-size
                // and the remove calls below would throw on them.
                List<String> categoryList = new ArrayList<String>();
                for (int i = 0; i < categList.length; i++)
                    categoryList.add(categList[i]);
                String cat0 = categoryList.get(0);
                String cat1 = categoryList.get(1);
                for (int i = 0; i < 2; i++) {
                    contact = new NewContactUsAdapterPojo();
                    number = categList1.get(i);
                    contact.setPhoneCategory(number);
                    contact.setPhone(numList.get(i));
                    contactItems.add(contact);
                }
                // The first two categories belong to the phone numbers; the rest match the e-mails
                categoryList.remove(0);
                categoryList.remove(0);
                for (int i = 0; i < emailList.size(); i++) {
                    // Entries shorter than two characters, such as the empty piece between ;;, are
                    // skipped but still use up their index, so later e-mails keep their own
                    // category.
                    if (emailList.get(i).length() < 2)
                        continue;
                    contact = new NewContactUsAdapterPojo();
                    String email = emailList.get(i);
                    contact.setEmail(email);
                    category = categoryList.get(i);
                    contact.setEmailCategory(category);

                    contactItems.add(contact);
                }



            }
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        dataStore = VistaraDbHelper.getInstance(getActivity());
        contactList = dataStore.getContacts(getActivity());
        contactItems = new ArrayList<NewContactUsAdapterPojo>();
        buildContactItems(contactList);
        contactAdapter = new OfficesAdapter(getActivity(), contactItems);
        setListAdapter(contactAdapter);
    }



    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getListView is called here rather than in onCreate because the list view only exists
        // once the fragment's view has been created.
        ListView listView = getListView();
        listView.setDivider(null);
    }
}
