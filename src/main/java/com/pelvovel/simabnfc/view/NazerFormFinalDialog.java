/*
 * Shows the closing step of a FormNazer form, where a description, three representative names and
 * a two-way final result are prefilled from the form and then written back and saved when OK is
 * pressed. setFormNazer must be called before the dialog is shown, because onCreate reads
 * formNazer and edit directly. On save, a form with no usable id gets a random UUID and is stored
 * through DbSupervisor.insertNazerForm. dialogStatus then becomes true, and MadeProductsActivity
 * is started with the workshop id, form id, time range and edit flag before the dialog closes.
 * Cancel closes the dialog without saving anything.
 */
package com.pelvovel.simabnfc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.activity.MadeProductsActivity;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.models.FormNazer;

import java.util.UUID;

public class NazerFormFinalDialog extends Dialog {

    private FormNazer formNazer;
    /**
     * minTime and maxTime are only passed on, as decimal strings, in the fromDate and toDate
     * extras.
     */
    long minTime;
    long maxTime;
    /**
     * Compared with "false" in onCreate and forwarded unchanged as the edit extra. A null value
     * throws inside the try there, and the catch checks radio1.
     */
    String edit;

    private EditText descBox,testBox,sazandeBox,buyerBox;

    private RadioGroup finalAns;

    public NazerFormFinalDialog(Context context) {
        super(context);
    }

    /**
     * Starts false and becomes true only after a save in the OK handler, so reading it after
     * dismissal tells a save apart from a cancel.
     */
    private boolean dialogStatus = false;

    public NazerFormFinalDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setDialogStatus(boolean dialogStatus) {
        this.dialogStatus = dialogStatus;
    }

    public boolean dialogStatus() {
        return this.dialogStatus;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_form_final);
        descBox = findViewById(R.id.descBox);
        finalAns = findViewById(R.id.finalAns);
        testBox = findViewById(R.id.testBox);
        buyerBox = findViewById(R.id.buyerBox);
        sazandeBox = findViewById(R.id.sazandeBox);

        // Only non-null stored values are copied, so any missing field keeps the layout's own
        // text.
        if(formNazer.getDescription()!=null)
            descBox.setText(formNazer.getDescription());

        if(formNazer.getNameNamayandeSazande()!=null)
            sazandeBox.setText(formNazer.getNameNamayandeSazande());

        if(formNazer.getNameNamayandeKharidar()!=null)
            buyerBox.setText(formNazer.getNameNamayandeKharidar());

        if(formNazer.getNameNamayandeAzmayeshgah()!=null)
            testBox.setText(formNazer.getNameNamayandeAzmayeshgah());

        // When editing (edit is "true"), a stored result of 1 checks radio1 and any other value,
        // such as 0, checks radio2. Any exception in this block falls back to radio1.
        try {
            int natijeNahaei = formNazer.getNatijeNahaei();
            // a new form (not an edit) defaults to the first answer
            if(edit.equals("false"))
            {
                natijeNahaei=1 ;
            }
            if (natijeNahaei == 1)
                finalAns.check(R.id.radio1);
            else
                finalAns.check(R.id.radio2);
        } catch (Exception ex) {
            finalAns.check(R.id.radio1);
        }

        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_ID means no answer is checked; nothing is saved in that case.
                if (finalAns.getCheckedRadioButtonId() == View.NO_ID)
                    Toast.makeText(getContext(), "نتیجه نهایی را تعیین کنید", Toast.LENGTH_SHORT).show();
                else {
                    String desc = descBox.getText().toString();
                    String test = testBox.getText().toString();
                    String sazande = sazandeBox.getText().toString();
                    String buyer = buyerBox.getText().toString();
                    // The check uses radio1 as acceptance, and the result is stored as 1 or 0, the
                    // same mapping onCreate uses to restore it.
                    boolean accepted = finalAns.getCheckedRadioButtonId() == R.id.radio1;

                    formNazer.setDescription(desc);
                    formNazer.setNameNamayandeSazande(sazande);
                    formNazer.setNameNamayandeKharidar(buyer);
                    formNazer.setNameNamayandeAzmayeshgah(test);
                    if (accepted)
                        formNazer.setNatijeNahaei(1);
                    else
                        formNazer.setNatijeNahaei(0);

                    LazyLog.d("formNazer","id : "+ formNazer.getId());
                    // An id that is null, empty or the text "null" counts as missing and is
                    // replaced. An existing id is kept, so an edited form is stored under its old
                    // id.
                    if(formNazer.getId()==null || formNazer.getId().isEmpty() || formNazer.getId().equals("null")) {
                        formNazer.setId(UUID.randomUUID().toString());
                    }
                    LazyLog.d("noeAmalAvari", "dialog : insertdb " + formNazer.getNoeAmalAvari());
                    DbSupervisor superviser = new DbSupervisor(getContext());

                    // The form is stored before MadeProductsActivity starts, and the same id is
                    // sent in both the id and formId extras.
                    superviser.insertNazerForm(formNazer);
                    setDialogStatus(true);
                    Toast.makeText(getContext(), "فرم با موفقیت ذخیره شد .", Toast.LENGTH_SHORT).show();
                    Intent i  =new Intent(getContext(), MadeProductsActivity.class);
                    // String.valueOf turns a null object into the text "null", and a time of 1000
                    // becomes "1000".
                    i.putExtra("wId",String.valueOf(formNazer.getWorkshopId()));
                    i.putExtra("id",String.valueOf(formNazer.getId()));
                    i.putExtra("fromDate",String.valueOf(minTime));
                    i.putExtra("toDate",String.valueOf(maxTime));
                    i.putExtra("formId",formNazer.getId());
                    i.putExtra("edit",edit);
                    getContext().startActivity(i);
                    // The dialog closes only on this path. When no answer is checked, only the
                    // toast appears and the dialog stays open.
                    dismiss();
                }
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Must run before the dialog is first shown, since onCreate reads these fields. An edit value
     * of "false" forces the result to radio1, and any other value keeps the stored result.
     */
    public void setFormNazer(FormNazer formNazer, long minTime, long maxTime,String edit) {
        LazyLog.d("noeAmalAvari","dialog : "+formNazer.getNoeAmalAvari());
        this.formNazer = formNazer;
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.edit = edit;
        LazyLog.d("getMadeTags","dislog : min :  "+minTime+" max : "+maxTime);
    }

}
