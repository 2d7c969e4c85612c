/*
 * Shows a form for creating, editing or viewing one buyer, chosen by the "type" extra of the
 * starting intent. For edit and view, the stored buyer is loaded by the "id" extra through
 * NewDbWorkshop and copied into the EditTexts. For view, the form is locked and the save button is
 * hidden. Otherwise, save reads every field, runs checkValidation, which marks bad fields on their
 * TextInputLayouts, and only then writes through NewDbWorkshop. It then returns RESULT_OK to the
 * caller and finishes.
 */
package com.pelvovel.simabnfc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.utils.BuyerUtil;

import java.util.UUID;

public class NewBuyerActivity extends BaseActivity {

    /**
     * Filled from the EditTexts on each save click, just before validation and the database write.
     */
    String name, family, company, phone, address, distributor, city, description;
    /**
     * Assigned in onCreate and read by checkValidation, so validation relies on onCreate having
     * run first.
     */
    TextInputLayout ti_name, ti_family, ti_company, ti_phone, ti_address, ti_distributor, ti_city, ti_description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_buyer_activity);

        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView actionTitle = findViewById(R.id.action_title);
        // 1 = new buyer, 2 = edit buyer, 3 = view buyer (read-only)
        final int type = getIntent().getExtras().getInt("type");
        if (type == 2) {
            actionTitle.setText("ویرایش خریدار");
        } else if (type == 3) {
            actionTitle.setText("اطلاعات خریدار");
            // Keeps the keyboard from opening in the read-only view, since the fields are disabled
            // below.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // A single helper serves both the initial load and the later save click, which captures it
        // as a final local.
        final NewDbWorkshop myDbHelper = new NewDbWorkshop(NewBuyerActivity.this);

        final EditText et_name = findViewById(R.id.et_new_buyer_name);
        final EditText et_family = findViewById(R.id.et_new_buyer_family);
        final EditText et_company = findViewById(R.id.et_new_buyer_company);
        final EditText et_phone = findViewById(R.id.et_new_buyer_phone);
        final EditText et_address = findViewById(R.id.et_new_buyer_address);
        final EditText et_distributor = findViewById(R.id.et_new_buyer_distributor);
        final EditText et_city = findViewById(R.id.et_new_buyer_city);
        final EditText et_description = findViewById(R.id.et_new_buyer_description);

        ti_name = findViewById(R.id.ti_new_buyer_name);
        ti_family = findViewById(R.id.ti_new_buyer_family);
        ti_company = findViewById(R.id.ti_new_buyer_company);
        ti_phone = findViewById(R.id.ti_new_buyer_phone);
        ti_address = findViewById(R.id.ti_new_buyer_address);
        ti_distributor = findViewById(R.id.ti_new_buyer_distributor);
        ti_city = findViewById(R.id.ti_new_buyer_city);
        ti_description = findViewById(R.id.ti_new_buyer_description);

        //If type is 2 or 3 then fill fields with the stored buyer
        if (type == 2 || type == 3) {
            // Edit and view both need the "id" extra; the same id is read again on save so the
            // edit updates this buyer.
            final BuyerUtil buyer = myDbHelper.getBuyer(getIntent().getExtras().getString("id"));

            et_name.setText(buyer.getName());
            et_family.setText(buyer.getFamily());
            et_company.setText(buyer.getCompany());
            et_phone.setText(buyer.getPhone());
            et_address.setText(buyer.getAddress());
            et_distributor.setText(buyer.getDistributor());
            et_city.setText(buyer.getCity());
            et_description.setText(buyer.getDescription());
        }

        Button btn_new_buyer_save = findViewById(R.id.btn_new_buyer_save);

        // Placed after the fields are filled, so disabled fields still show the loaded values.
        if (type == 3){
            btn_new_buyer_save.setVisibility(View.GONE);
            et_name.setEnabled(false);
            et_family.setEnabled(false);
            et_company.setEnabled(false);
            et_phone.setEnabled(false);
            et_address.setEnabled(false);
            et_distributor.setEnabled(false);
            et_city.setEnabled(false);
            et_description.setEnabled(false);
        }

        btn_new_buyer_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are read at click time, not at load time, so edits the user makes after
                // loading are what get saved.
                name = et_name.getText().toString();
                family = et_family.getText().toString();
                company = et_company.getText().toString();
                phone = et_phone.getText().toString();
                address = et_address.getText().toString();
                distributor = et_distributor.getText().toString();
                city = et_city.getText().toString();
                description = et_description.getText().toString();

                // Nothing is written unless every checked field passes; failures stay on screen as
                // field errors.
                if (checkValidation(name, family, company, phone, address, distributor, city, description)) {

                    if (type == 1) {
                        // A new buyer gets a fresh random id from getGUID, so no id extra is
                        // needed for type 1.
                        myDbHelper.insertBuyer(getGUID(), name, family, company, phone, address, distributor, city, description);

                        Toast.makeText(NewBuyerActivity.this, "خریدار جدید اضافه شد", Toast.LENGTH_LONG).show();

                        //Return to buyers
                        Intent resultIntent = new Intent();
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    } else if (type == 2) {
                        String id = getIntent().getExtras().getString("id");
                        myDbHelper.EditBuyer(id, name, family, company, phone, address, distributor, city, description);
                        // Called after EditBuyer with the same id, so the edited record is flagged
                        // as it stands after the update.
                        myDbHelper.needsendBuyer(id);

                        Toast.makeText(NewBuyerActivity.this, "ویراش انجام شد", Toast.LENGTH_LONG).show();

                        //Return to buyers
                        Intent resultIntent = new Intent();
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }

                }
            }
        });
    }

    /**
     * Every check runs without an early return, so all invalid fields show errors at once rather
     * than one per click. The description is passed in but never checked, so it may be empty.
     */
    private boolean checkValidation(String name, String family, String company, String phone, String address, String distributor, String city, String description) {

        boolean isValid = true;

        // A length below 1 means an empty string; whitespace-only input such as " " has length 1
        // and passes.
        if (name.length() < 1) {
            //Error in name
            isValid = false;

            ti_name.setError("نام را وارد کنید");
        } else {
            // Clears any error left from an earlier failed save once the field is corrected.
            ti_name.setErrorEnabled(false);
        }

        if (family.length() < 1) {
            //Error in family
            isValid = false;
            ti_family.setError("نام خانوادگی را وارد کنید");
        } else {
            ti_family.setErrorEnabled(false);
        }

        if (company.length() < 1) {
            //Error in company
            isValid = false;
            ti_company.setError("نام شرکت را وارد کنید");
        } else {
            ti_company.setErrorEnabled(false);
        }

        // The phone must be exactly 11 characters, with no digit check. For example, a
        // 10-character entry fails and so does a 12-character one, while any 11 characters pass.
        if (phone.length() != 11) {
            //Error in phone
            isValid = false;
            ti_phone.setError("شماره تلفن را به درستی وارد کنید");
        } else {
            ti_phone.setErrorEnabled(false);
        }

        if (address.length() < 1) {
            //Error in address
            isValid = false;
            ti_address.setError("آدرس را وارد کنید");
        } else {
            ti_address.setErrorEnabled(false);
        }

        if (distributor.length() < 1) {
            //Error in distributor
            isValid = false;
            ti_distributor.setError("نام شرکت توزیع کننده را وارد کنید");
        } else {
            ti_distributor.setErrorEnabled(false);
        }

        if (city.length() < 1) {
            //Error in city
            isValid = false;
            ti_city.setError("شهرستان را وارد کنید");
        } else {
            ti_city.setErrorEnabled(false);
        }

        return isValid;
    }

    private void showError(String message) {
        // The Snackbar is anchored to the activity's root content view so it shows over the whole
        // form.
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        // The action only dismisses the bar early; otherwise it disappears after LENGTH_LONG.
        snackbar.setAction("باشه", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(Color.WHITE);
        View snackbarView = snackbar.getView();
        // setLayoutDirection and setTextDirection exist only from API 17, so older devices keep
        // the default left-to-right layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            snackbarView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        // The message TextView is looked up inside the Snackbar's own view so that only the
        // message text is recoloured, not the action.
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#fe4242"));
        snackbar.show();
    }

    private String getGUID() {
        // Each call returns a new random UUID in its standard 36-character string form, used as
        // the new buyer's id.
        return UUID.randomUUID().toString();
    }
}
