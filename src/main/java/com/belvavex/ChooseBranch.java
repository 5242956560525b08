/*
 * Decides which branch the app works with before opening the main screen. It loads every stored
 * Branch and reads the saved preferred branch id. With one branch or a saved preference it goes
 * straight to MainActivity, and with no branches it goes to LoginActivity. Otherwise it lists the
 * branches, and the user taps one and presses next to save its server id as the preference.
 */
package com.belvavex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.orm.SugarRecord;
import com.belvavex.Auth.LoginActivity;
import com.belvavex.DAO.ConfigurationDAO;
import com.belvavex.DTO.Branch;
import com.belvavex.adapters.BranchAdapter;
import com.belvavex.cardys.R;

import java.util.List;

public class ChooseBranch extends AppCompatActivity {

    private String TAG = getClass().getSimpleName();
    /**
     * Every Branch record in the local Sugar store, shown in the list.
     */
    private List<Branch> branchs;
    /**
     * Set by a row tap and read by the next button.
     */
    private Branch branch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        branchs = SugarRecord.listAll(Branch.class);
        final ConfigurationDAO config = new ConfigurationDAO(this);
        long pref_branch_id = config.getPrefBranch();

        Log.i("tienda_belvavex", TAG + " > onCreate > branchs size = " + branchs.size());


        //si hay una sola tienda o ya hay una tienda preferida
        if( branchs.size()==1 || ( pref_branch_id != 0 && branchs.size()>0 ) ){
            // Example: 3 branches with preference 0 skip this and the next check, so the picker is
            // shown.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else{
            // With no branches at all, any saved preference is ignored and the user must log in.
            if( branchs.size()==0 ){
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }


        // finish() does not end onCreate, so the layout is still built after a redirect.
        setContentView(R.layout.activity_choose_branch);

        final Button button_next = findViewById(R.id.action_next);

        final BranchAdapter adapter = new BranchAdapter(this,branchs);
        ListView lv = findViewById(R.id.lv);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BranchAdapter a =(BranchAdapter) parent.getAdapter();
                branch = a.getItem(position);

                button_next.setVisibility(View.VISIBLE);
            }
        });

        // Hidden at first so next cannot be pressed before a row sets branch.
        button_next.setVisibility(View.INVISIBLE);

        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("tienda_belvavex", TAG + " > onCreate > action_next > setPrefBranch = " + branch.getServerId() );
                // Stores the server id rather than the local record id.
                config.setPrefBranch( branch.getServerId() );

                startActivity(new Intent(ChooseBranch.this, MainActivity.class));
                finish();
            }
        });
    }
}
