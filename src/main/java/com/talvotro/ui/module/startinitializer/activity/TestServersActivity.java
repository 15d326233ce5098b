/*
 * Screen with three buttons that each pick a server base URL, store it in the static chooseURL,
 * then open StartActivity and close. Because the value lives only in a static field, it is shared
 * across the process and lost when the process ends.
 */
package com.talvotro.ui.module.startinitializer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.renronor.icity.R;

/**
 * Screen for chooce the server to handle comunication with it
 */
public class TestServersActivity extends AppCompatActivity {

    /**
     * dev button for dev server
     */
    Button dev;

    /**
     * stage button for stage server
     */
    Button stage;

    /**
     * cloud button for cloud server
     */
    Button cloud;

    /**
     * selected url
     */
    public static String chooseURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_servers_activity);


        //name of server
         dev =(Button) findViewById(R.id.dev);
         stage =(Button) findViewById(R.id.stage);
         cloud =(Button) findViewById(R.id.cloud);

         // Each button sets the URL before starting StartActivity, so the value is already in
         // place when the next screen runs. The three handlers differ only in the URL they store.
         dev.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                 chooseURL = "http://dev.app-server.example:8080";
                 startActivity(new Intent(TestServersActivity.this, StartActivity.class));
                 // Finishing removes this screen from the back stack, so going back from
                 // StartActivity does not return here.
                 finish();
             }
         });

        stage.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                 chooseURL = "http://stage.app-server.example:8080";
                 startActivity(new Intent(TestServersActivity.this, StartActivity.class));
                 finish();
             }
         });

        cloud.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                 chooseURL = "http://cloud.app-server.example:8080";
                 startActivity(new Intent(TestServersActivity.this, StartActivity.class));
                 finish();
             }
         });
    }
}
