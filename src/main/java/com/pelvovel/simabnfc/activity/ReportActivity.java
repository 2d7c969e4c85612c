package com.pelvovel.simabnfc.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.ReportAdapter;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.models.ReportModel;
import com.pelvovel.simabnfc.utils.Statics;
import com.pelvovel.simabnfc.utils.TagUtil;
import com.pelvovel.simabnfc.utils.WorkshopUtil;
import com.pelvovel.simabnfc.view.DialogPick;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Tags grouped by category. A workshop ("isWorkShop" true) sees its own tags from the workshop
 * database; a supervisor picks a workshop in the spinner and sees its tags from the supervisor
 * database, with description, workshop name and the status spinner of ReportTagsAdapter.
 * DialogPick narrows the list to the tags created in a date range.
 */
public class ReportActivity extends BaseActivity {
    RecyclerView recycler;
    ReportAdapter adapter;
    boolean isWorkShop;
    String workshopId;
    ArrayList<WorkshopUtil> workshops;
    /**
     * Range from DialogPick in epoch milliseconds; 0 leaves that end open.
     */
    long start, end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(v -> onBackPressed());

        recycler = findViewById(R.id.rv_report);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        DialogPick dialogPick = new DialogPick(this, new DialogPick.ClickListener() {
            @Override
            public void onAllClick() {
                start = 0;
                end = 0;
                showReport();
            }

            @Override
            public void onSelectedClick(long s, long e) {
                start = s;
                end = e;
                showReport();
            }
        });
        Button btn_date = findViewById(R.id.btn_report_date);
        btn_date.setOnClickListener(v -> dialogPick.show());

        Spinner sp_workshops = findViewById(R.id.sp_workshops);
        isWorkShop = getIntent().getBooleanExtra("isWorkShop", false);
        if (isWorkShop) {
            workshopId = getIntent().getStringExtra("workshopId");
            sp_workshops.setVisibility(View.GONE);
            showReport();
        } else {
            // Spinner position i is the workshop at index i; selecting one shows its report.
            workshops = new DbSupervisor(this).getWorkshops();
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < workshops.size(); i++)
                names.add(workshops.get(i).getName());
            sp_workshops.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
            sp_workshops.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    workshopId = workshops.get(position).getId();
                    showReport();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    void showReport() {
        ArrayList<TagUtil> tags;
        DbSupervisor dbSupervisor = null;
        NewDbWorkshop dbWorkshop = null;
        if (isWorkShop) {
            dbWorkshop = new NewDbWorkshop(this);
            tags = dbWorkshop.getAllTags();
        } else {
            dbSupervisor = new DbSupervisor(this);
            tags = dbSupervisor.getAllTags(workshopId);
        }
        // One ReportModel per category, in the order the categories first appear.
        LinkedHashMap<String, ReportModel> categories = new LinkedHashMap<>();
        for (int i = 0; i < tags.size(); i++) {
            TagUtil tag = tags.get(i);
            if (!inRange(tag.getCreateDateTime()))
                continue;
            ReportModel model = categories.get(tag.getCategoryId());
            if (model == null) {
                model = new ReportModel();
                if (isWorkShop)
                    model.setCategoryName(dbWorkshop.getCategory(tag.getCategoryId()).getType());
                else
                    model.setCategoryName(dbSupervisor.getCategory(tag.getCategoryId()).getType());
                categories.put(tag.getCategoryId(), model);
            }
            // ReportTagsAdapter shows the workshop name of each tag for the supervisor.
            if (!isWorkShop)
                tag.setWorkshopId(workshopId);
            // The photo buttons load the address as given; the tags hold the server's relative paths.
            tag.setImgFirst(Statics.BASE_IMAGES + tag.getImgFirst());
            tag.setImgSecond(Statics.BASE_IMAGES + tag.getImgSecond());
            model.getTags().add(tag);
        }
        adapter = new ReportAdapter(!isWorkShop, this, new ArrayList<>(categories.values()));
        recycler.setAdapter(adapter);
    }

    /**
     * createDateTime is epoch seconds as text. Without a range every tag is in it; with one, a tag
     * without a readable time is not. end is the start of the picked day, so that whole day is
     * included.
     */
    boolean inRange(String createDateTime) {
        if (start == 0 && end == 0)
            return true;
        long time;
        try {
            time = Long.parseLong(createDateTime) * 1000;
        } catch (NumberFormatException e) {
            return false;
        }
        return (start == 0 || time >= start) && (end == 0 || time < end + 24 * 60 * 60 * 1000);
    }
}
