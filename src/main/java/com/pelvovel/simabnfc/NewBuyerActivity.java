/*
 * Creates, edits or shows one buyer record, and the int extra "type" picks the mode: 1 is new, 2
 * is edit, 3 is read-only view. In modes 2 and 3 the buyer named by the "id" extra is loaded from
 * DbWorkshop into eight inputs, and mode 3 then hides the save button and disables every input.
 * Pressing save copies the inputs into the instance strings and runs checkValidation. If that
 * passes, mode 1 inserts a row under a fresh UUID and mode 2 updates the row with the same id.
 * Both modes then return RESULT_OK and close the screen.
 */
package com.pelvovel.simabnfc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvovel.simabnfc.db.DbWorkshop;
import com.pelvovel.simabnfc.utils.BuyerUtil;

import java.util.UUID;

public class NewBuyerActivity extends AppCompatActivity {


    /**
     * Hold the text read from each input on the latest save press. Each press overwrites them, and
     * they are passed on to checkValidation and the database calls.
     */
    String name;
    String family;
    String company;
    String phone;
    String address;
    String distributor;
    String city;
    String description;
    /**
     * Wrapping layouts that display per-field error text set by checkValidation. Description has
     * no rule there, so an empty description is accepted.
     */
    TextInputLayout ti_name;
    TextInputLayout ti_family;
    TextInputLayout ti_company;
    TextInputLayout ti_phone;
    TextInputLayout ti_address;
    TextInputLayout ti_distributor;
    TextInputLayout ti_city;
    TextInputLayout ti_description;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_buyer_activity);

        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView tv_title = findViewById(R.id.action_title);

        // 1 = new buyer, 2 = edit buyer, 3 = view buyer (read-only)
        final int type = getIntent().getExtras().getInt("type");
        // Only modes 2 and 3 replace the title; mode 1, or any other value, keeps the layout's own
        // title. Mode 3 also keeps the soft keyboard hidden, since its inputs are disabled.
        if (type == 2) {
            tv_title.setText("ویرایش خریدار");
        } else if (type == 3) {
            tv_title.setText("اطلاعات خریدار");
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // One DbWorkshop instance serves both the initial load and the save listener, which
        // captures it.
        final DbWorkshop db = new DbWorkshop(this);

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

        // The same "id" extra is read again on save in mode 2, so the row that gets updated is the
        // one shown here.
        if (type == 2 || type == 3) {
            String id = getIntent().getExtras().getString("id");
            BuyerUtil buyer = db.getBuyer(id);
            et_name.setText(buyer.getName());
            et_family.setText(buyer.getFamily());
            et_company.setText(buyer.getCompany());
            et_phone.setText(buyer.getPhone());
            et_address.setText(buyer.getAddress());
            et_distributor.setText(buyer.getDistributor());
            et_city.setText(buyer.getCity());
            et_description.setText(buyer.getDescription());
        }

        Button btn_save = findViewById(R.id.btn_new_buyer_save);
        // With the button gone and the inputs disabled, the save listener registered below cannot
        // be triggered in view mode.
        if (type == 3) {
            btn_save.setVisibility(View.GONE);
            et_name.setEnabled(false);
            et_family.setEnabled(false);
            et_company.setEnabled(false);
            et_phone.setEnabled(false);
            et_address.setEnabled(false);
            et_distributor.setEnabled(false);
            et_city.setEnabled(false);
            et_description.setEnabled(false);
        }

        btn_save.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Values are read at click time, so whatever the user typed after the initial load is
            // what gets validated and stored.
            name = et_name.getText().toString();
            family = et_family.getText().toString();
            company = et_company.getText().toString();
            phone = et_phone.getText().toString();
            address = et_address.getText().toString();
            distributor = et_distributor.getText().toString();
            city = et_city.getText().toString();
            description = et_description.getText().toString();
            // Nothing is written unless every checked field passes; otherwise the error messages
            // stay on their layouts and the screen stays open.
            if (checkValidation(name,family,company,phone,address,distributor,city,description)) {
                if (type == 1) {
                    // The new buyer's id is a random UUID string, and the last argument is always
                    // 0 for buyers created here.
                    db.insertBuyer(getGUID(),name,family,company,phone,address,distributor,city,description,0);
                    Toast.makeText(NewBuyerActivity.this, "خریدار جدید اضافه شد", Toast.LENGTH_LONG).show();
                    Intent returnIntent = new Intent();
                    // The result intent carries no data; RESULT_OK only tells the caller that
                    // something changed.
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else if (type == 2) {
                    String id = getIntent().getExtras().getString("id");
                    // An edit keeps the existing id rather than generating a new GUID, so it
                    // replaces fields in place.
                    db.EditBuyer(id,name,family,company,phone,address,distributor,city,description);
                    Toast.makeText(NewBuyerActivity.this, "ویراش انجام شد", Toast.LENGTH_LONG).show();
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }
        }
    });

    }


    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once. A
     * passing field has its error turned off, which clears a stale message from an earlier press.
     * Example: an empty name and a 10-character phone mark both fields and return false, while
     * everything else is cleared.
     */
    private boolean checkValidation(String name,String family,String company,String phone,String address,String distributor,String city,String description) {
        boolean valid = true;

        if (name.length() < 1) {
            ti_name.setError("نام را وارد کنید");
            valid = false;
        } else
            ti_name.setErrorEnabled(false);

        if (family.length() < 1) {
            ti_family.setError("نام خانوادگی را وارد کنید");
            valid = false;
        } else
            ti_family.setErrorEnabled(false);

        if (company.length() < 1) {
            ti_company.setError("نام شرکت را وارد کنید");
            valid = false;
        } else
            ti_company.setErrorEnabled(false);

        // Only the length is tested and it must be exactly 11 characters; non-digit characters
        // still pass.
        if (phone.length() != 11) {
            ti_phone.setError("شماره تلفن را به درستی وارد کنید");
            valid = false;
        } else
            ti_phone.setErrorEnabled(false);

        if (address.length() < 1) {
            ti_address.setError("آدرس را وارد کنید");
            valid = false;
        } else
            ti_address.setErrorEnabled( false);

        if (distributor.length() < 1) {
            ti_distributor.setError("نام شرکت توزیع کننده را وارد کنید");
            valid = false;
        } else
            ti_distributor.setErrorEnabled( false);

        if (city.length() < 1) {
            ti_city.setError("شهرستان را وارد کنید");
            valid = false;
        } else
            ti_city.setErrorEnabled( false);

        return valid;
    }
    /**
     * Builds a long Snackbar on the content root, with an action that dismisses it. It forces
     * right-to-left layout and text where the API allows and colors the message red.
     */
    private void showError(String msg) {
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
        snackbar.setAction("باشه", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(Color.WHITE);
        View sbView = snackbar.getView();
        // View layout and text direction setters exist from API 17 (JELLY_BEAN_MR1), so older
        // devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            sbView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#fe4242"));
        snackbar.show();

    }
    /**
     * Returns a random version-4 UUID in its 36-character string form.
     */
    private String getGUID() {
        return UUID.randomUUID().toString();
    }
}
