/*
 * Lets the user write an error report, with the name prefilled from the last stored user. The send
 * button shows once the name has more than three characters and the detail more than fourteen, and
 * hides when the name drops back. Pressing it packs hash, name, a fixed device text and the detail
 * into a bundle for SenderManager, which calls onFinish. Success shows a toast and returns to the
 * main activity; failure shows a toast and keeps the form.
 */
package com.belvavex.SimpleMessageActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belvavex.Auth.User;
import com.belvavex.MainActivity;
import com.belvavex.cardys.R;
import com.belvavex.interfaces.OnFinish;

import java.util.List;

public class SimpleMessageActivity extends AppCompatActivity implements View.OnClickListener, OnFinish{
	
	private String url;
	private User user;
	private String userName;
	private FloatingActionButton fab;
	private EditText et_user_name;
	private EditText et_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_message);
		url = "https://customapp.example/v2/reportar/shop";
		
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitle("Enviar informe de error");

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		fab = findViewById(R.id.fab);
		fab.setOnClickListener(this);
		// Stays hidden until both fields pass the length checks in the watchers below.
		fab.hide();
		
		et_user_name = findViewById(R.id.et_user_name);
		et_detail = findViewById(R.id.et_detail);


		et_user_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int textSizeDetail 	= et_detail.getText().length();
				
				// A name of four or more characters enables the detail field. The button also
				// needs a detail over fourteen characters.
				if (s.length() > 3) {

					et_detail.setEnabled(true);
					
					if (fab.getVisibility() == View.GONE && textSizeDetail > 14) {
						fab.show();
					}

				} else {
					if (textSizeDetail < 0) {
						et_detail.setEnabled(false);
					}
					
					fab.hide();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		et_detail.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				int textSizeUserName 	= et_user_name.getText().length();

				// Fifteen characters is the shortest detail that shows the button, and then only
				// with a name of at least four characters.
				if (s.length() > 14) {
					if (textSizeUserName > 3)
					 	fab.show();

				}else
					fab.hide();

				
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		// Runs after the watchers are attached, so a prefilled name passes through onTextChanged
		// and enables the detail field when longer than three characters.
		setUserName();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home ){
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}


	private void setUserName() {
		List<User> users = User.listAll(User.class);
		// Takes the last user returned by listAll, whereas FWebView and the registration service
		// read the first.
		user = users.get(users.size() - 1);
		
		if (user.getName() != null) {
			et_user_name.setText(user.getName());
		} else{
			// With no stored name, the detail stays disabled until the typed name passes three
			// characters.
			et_user_name.setEnabled(true);
			et_detail.setEnabled(false);
		}
		
		et_user_name.requestFocus();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == fab.getId()) {
			
			Bundle info = new Bundle();
			
			try {
				userName = et_user_name.getText().toString();
				info.putString("hash", user.getHash());
				info.putString("name", userName);
				// The device field carries a fixed text, not data read from the device.
				info.putString("device", "UNKNOW");
				info.putString("detail", et_detail.getText().toString());

			} catch (Exception e) {
				e.printStackTrace();

				Toast.makeText(SimpleMessageActivity.this, "Ocurrio un error, el mensaje no se a enviado", Toast.LENGTH_LONG).show();
			}
			
			// The singleton hands the result to this screen.
			SenderManager sm = SenderManager.getInstance(this, this);
			sm.addData(info);
			sm.sendTo(url);
		}
	}


	@Override
	public void onFinish(Bundle result) {
		if (result != null) {
			Toast.makeText(SimpleMessageActivity.this, "Informe enviado correctamente", Toast.LENGTH_SHORT).show();
			
			// Leaves through onBackPressed, which here opens the main activity and finishes this
			// one.
			onBackPressed();

		} else {
			Toast.makeText(SimpleMessageActivity.this, "El servidor no pudo recibir el mensaje", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		// Every back navigation starts the main activity and finishes this screen, rather than
		// returning to whatever launched it.
		Intent intent_home = new Intent(this, MainActivity.class);
		startActivity(intent_home);
		
		finish();
	}
}
