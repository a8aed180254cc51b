/*
 * Lists offices from the local database, one row per office with its name, address, phone numbers
 * and e-mails. onCreate reads the offices, turns each into a NewContactUsAdapterPojo through
 * buildOfficeItems and gives the list to OfficesAdapter2; onResume removes the list divider.
 */
package app.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.valvovia.tsal.dto.OfficesResponseDTO;
import com.valvovia.tsal.dto.newContactUs.NewContactUsAdapterPojo;

import app.database.schema.VistaraDbHelper;
import app.ui.adapters.OfficesAdapter2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfficesFragment extends ListFragment
{
    private VistaraDbHelper dataStore;

    private List<OfficesResponseDTO> officeList;
    private OfficesAdapter2 officeAdapter;
    private List<NewContactUsAdapterPojo> officeItems;
    private TextView emptyView;

    /**
     * Each office needs at least two ;-separated numbers, else numList.get(1) throws, and only the
     * first two are kept, rejoined as 1;2. E-mails shorter than two characters are dropped and the
     * rest each get a trailing ;, so a@x;;b@x becomes a@x;b@x;. A null list adds nothing.
     */
    private void buildOfficeItems(List<OfficesResponseDTO> listOffices)
    {
        NewContactUsAdapterPojo office=null;
        if(listOffices!=null) {
            for (OfficesResponseDTO officeDto : listOffices) {
                office = new NewContactUsAdapterPojo();
                String[] splitNumber = TextUtils.split(officeDto.getPhoneNo(), ";");
                String[] splitEmail = TextUtils.split(officeDto.getEmailID(), ";");
                List<String> numList = Arrays.asList(splitNumber);
                List<String> emailList = Arrays.asList(splitEmail);
                office.setPhone(numList.get(0) + ";" + numList.get(1));
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < emailList.size(); i++) {
                    if (emailList.get(i).length() < 2)
                        continue;
                    builder.append(emailList.get(i) + ";");
                }
                office.setEmail(builder.toString());
                office.setAddress(officeDto.getAddress());
                office.setTitle(officeDto.getOfficeName());
                officeItems.add(office);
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
        emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView.setText("No data found");
        setupEmptyView();
        dataStore = VistaraDbHelper.getInstance(getActivity());
        officeList = dataStore.getOffices(getActivity());
        // officeItems must exist before buildOfficeItems runs, since that method appends to it.
        officeItems = new ArrayList<NewContactUsAdapterPojo>();
        buildOfficeItems(officeList);
        officeAdapter = new OfficesAdapter2(getActivity(), officeItems);
        setListAdapter(officeAdapter);
    }

    private void setupEmptyView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list view only exists once the fragment's view has been created, so the divider is
        // removed here and not in onCreate.
        ListView listView = getListView();
        listView.setDivider(null);
    }
}
