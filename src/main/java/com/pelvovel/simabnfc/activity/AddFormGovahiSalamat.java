/*
 * Creates or edits one GovahiSalamat record for a buyer. An empty "id" extra gets a new random
 * UUID; otherwise the stored record fills the address field, the two radio buttons and the city
 * spinner. The spinner lists the names from getCity in citysList order. Save writes the form
 * through insertGovahiSalamat and closes the screen.
 */
package com.pelvovel.simabnfc.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.models.City;
import com.pelvovel.simabnfc.models.GovahiSalamat;

import java.util.ArrayList;
import java.util.UUID;

public class AddFormGovahiSalamat extends BaseActivity {

    EditText edt_address;
    Button btn_save;
    RadioButton radio_poroje, radio_modiriyat;
    Spinner spinner_city;
    /**
     * Radio choice code: 0 for none, 1 for radio_modiriyat, 2 for radio_poroje. The save button
     * writes it as is.
     */
    int addresId=0;
    String FormId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_form_govahi_salamat);

        btn_save = findViewById(R.id.btn_save);
        edt_address = findViewById(R.id.edt_address);
        radio_modiriyat = findViewById(R.id.radio_modiriyat);
        radio_poroje = findViewById(R.id.radio_poroje);
        spinner_city = findViewById(R.id.spinner_city);

        // The two radio buttons are kept exclusive by hand: each click unchecks the other one and
        // records its own code.
        radio_modiriyat.setOnClickListener(v -> {
            radio_modiriyat.setChecked(true);
            radio_poroje.setChecked(false);
            addresId=1;
        });
        radio_poroje.setOnClickListener(v -> {
            radio_modiriyat.setChecked(false);
            radio_poroje.setChecked(true);
            addresId=2;
        });

        FormId = getIntent().getStringExtra("id");
        String BuyerId = getIntent().getStringExtra("buyerId");
        // Seconds since the epoch, taken once when the screen opens. For example, 5123 ms becomes
        // "5". A later save still writes this value.
        String SavedDate = String.valueOf(System.currentTimeMillis() / 1000);
        NewDbWorkshop newDbWorkshop = new NewDbWorkshop(this);

        ArrayList<City> citysList = newDbWorkshop.getCity();
        ArrayList<String> cityNameList = new ArrayList<>();
        for (int i = 0; i < citysList.size(); i++) {
            cityNameList.add(citysList.get(i).getName());
        }
        ArrayAdapter<String> cityNameAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cityNameList);
        spinner_city.setAdapter(cityNameAdapter);

        int cityPosition = 0;
        // An empty id means a new form. The UUID is kept in FormId so the save writes under it.
        if (FormId.isEmpty()) {
            FormId = UUID.randomUUID().toString();
        } else {
            GovahiSalamat govahiSalamat = newDbWorkshop.getGovahiSalamatById(FormId);
            edt_address.setText(govahiSalamat.getAddress());
            addresId=govahiSalamat.getMaghsad();
            // A stored code other than 0, 1 or 2 leaves both buttons as the layout set them, but
            // save still writes that code back.
            if(addresId==0){
                radio_modiriyat.setChecked(false);
                radio_poroje.setChecked(false);
            }else if(addresId==1){
                radio_modiriyat.setChecked(true);
                radio_poroje.setChecked(false);
            }else if(addresId==2){
                radio_modiriyat.setChecked(false);
                radio_poroje.setChecked(true);
            }

            // The loop keeps the last matching city. If no city matches, cityPosition stays 0 and
            // the first city is shown.
            for (int i = 0; i < citysList.size(); i++) {
                LazyLog.d("infoo", "" + citysList.get(i).getId());
                if (citysList.get(i).getId() == govahiSalamat.getCityId()) {
                    LazyLog.d("infoo111", "" + govahiSalamat.getCityId());
                    cityPosition = i;
                }
            }
            spinner_city.setSelection(cityPosition);
        }

        btn_save.setOnClickListener(view -> {
            String edt_address_txt=edt_address.getText().toString();
            // The position indexes citysList directly, since the adapter was built from its names
            // in the same order.
            int selectedCity = spinner_city.getSelectedItemPosition();

            String UserID = new UserInfo(AddFormGovahiSalamat.this).getUserInfo().getUser_id();

            newDbWorkshop.insertGovahiSalamat(FormId, BuyerId, edt_address_txt, addresId, SavedDate, "", citysList.get(selectedCity).getId(), 0, 1, 0, UserID);
            Toast.makeText(this, "ذخیره فرم انجام شد", Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
