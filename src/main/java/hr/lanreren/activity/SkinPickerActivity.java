/*
 * Shows a vertical list of skins: onCreate sets the layout, then init takes the shared keyboard
 * bus from the application and finds the list view. handleSkinView then builds a fixed set of
 * entries and hands them to a SkinRecycleAdapter. The activity is registered on the bus while
 * resumed and unregistered on pause, so the registration lasts only while it is in the foreground.
 * The entries are built in code, each carrying a drawable resource id looked up by name.
 */
package hr.lanreren.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import hr.lanreren.R;
import hr.lanreren.adapter.KeyboardBus;
import hr.lanreren.adapter.SkinRecycleAdapter;
import hr.lanreren.application.IzzyApplication;
import hr.lanreren.model.SkinTestData;

import java.util.ArrayList;

public class SkinPickerActivity extends AppCompatActivity {
    private RecyclerView skinRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter skinRecycleAdapter;
    /**
     * Set in init, which onCreate runs before onResume can be called, so register and unregister
     * find it already assigned.
     */
    private KeyboardBus myBus;

    /**
     * The initializer gives each activity instance a new empty list, so a recreated activity
     * rebuilds its entries from empty.
     */
    private ArrayList<SkinTestData> skinData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_picker);

        // init must run after setContentView, since findViewById searches the layout set there.
        init();
    }

    @Override
    public void onResume() {
        // Registering here and unregistering in onPause keeps bus events reaching this activity
        // only while it is visible; the two calls must stay paired.
        myBus.register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        myBus.unregister(this);
        super.onPause();
    }
    private void init(){
        myBus = ((IzzyApplication) getApplication()).getKeyboardBus();
        skinRecyclerView = (RecyclerView)findViewById(R.id.skinRecyclerView);

        handleSkinView();

    }


    private void handleSkinView(){
        // Tells the list that changes to its items do not change its own size, so it can skip
        // relayout of itself on such changes.
        skinRecyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        skinRecyclerView.setLayoutManager(layoutManager);
        skinRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // getIdentifier resolves a drawable by name at run time and returns 0 when no drawable of
        // that name exists, so a renamed image gives id 0 rather than a build error.
        skinData.add(new SkinTestData("0","Owned","Angry",getResources().getIdentifier("img_ss50", "drawable", getPackageName())));
        skinData.add(new SkinTestData("10","Owned","Stella",getResources().getIdentifier("img_ss51", "drawable", getPackageName())));
        skinData.add(new SkinTestData("20","Owned","Bomb",getResources().getIdentifier("img_ss52", "drawable", getPackageName())));
        skinData.add(new SkinTestData("30","Owned","Blues",getResources().getIdentifier("img_ss53", "drawable", getPackageName())));
        skinData.add(new SkinTestData("40","Owned","Therence",getResources().getIdentifier("img_ss54", "drawable", getPackageName())));
        skinData.add(new SkinTestData("50","Owned","Chuck",getResources().getIdentifier("img_ss55", "drawable", getPackageName())));

        // The same six entries are added three times, giving 18 items in all.
        skinData.add(new SkinTestData("0","Owned","Angry",getResources().getIdentifier("img_ss50", "drawable", getPackageName())));
        skinData.add(new SkinTestData("10","Owned","Stella",getResources().getIdentifier("img_ss51", "drawable", getPackageName())));
        skinData.add(new SkinTestData("20","Owned","Bomb",getResources().getIdentifier("img_ss52", "drawable", getPackageName())));
        skinData.add(new SkinTestData("30","Owned","Blues",getResources().getIdentifier("img_ss53", "drawable", getPackageName())));
        skinData.add(new SkinTestData("40","Owned","Therence",getResources().getIdentifier("img_ss54", "drawable", getPackageName())));
        skinData.add(new SkinTestData("50","Owned","Chuck",getResources().getIdentifier("img_ss55", "drawable", getPackageName())));

        skinData.add(new SkinTestData("0","Owned","Angry",getResources().getIdentifier("img_ss50", "drawable", getPackageName())));
        skinData.add(new SkinTestData("10","Owned","Stella",getResources().getIdentifier("img_ss51", "drawable", getPackageName())));
        skinData.add(new SkinTestData("20","Owned","Bomb",getResources().getIdentifier("img_ss52", "drawable", getPackageName())));
        skinData.add(new SkinTestData("30","Owned","Blues",getResources().getIdentifier("img_ss53", "drawable", getPackageName())));
        skinData.add(new SkinTestData("40","Owned","Therence",getResources().getIdentifier("img_ss54", "drawable", getPackageName())));
        skinData.add(new SkinTestData("50","Owned","Chuck",getResources().getIdentifier("img_ss55", "drawable", getPackageName())));



        skinRecycleAdapter = new SkinRecycleAdapter(skinData);

        // The adapter is attached only when the list view was found.
        if(skinRecyclerView!=null){
            skinRecyclerView.setAdapter(skinRecycleAdapter);
        }
    }
}
