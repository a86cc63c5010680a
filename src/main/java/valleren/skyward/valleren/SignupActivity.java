/*
 * Runs a sign-up screen that loads city, company and designation lists from a SOAP service, lets
 * the user pick from them, and sends a new customer record. On start getCity runs, and when it
 * finishes it starts getCompany, which in turn starts getDesignation. These three share the
 * activity's progress dialog: getCity opens it and getDesignation normally closes it. Picking a
 * city finds its ID and runs getStateCountryByCityId, which fills the state and country fields and
 * their IDs. The submit button checks the fields in a fixed order and stops at the first problem;
 * only then does RegisterUser send the form, and on success the verification screen opens.
 */
package valleren.skyward.valleren;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ch.lambdaj.Lambda;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import valleren.skyward.valleren.Model.StringContainsIgnoringCase;
import valleren.skyward.valleren.Util.Utility;
import valleren.skyward.valleren.Util.Validation;
import valleren.skyward.valleren.Util.preferances;

import org.hamcrest.Matchers;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SignupActivity extends AppCompatActivity {

	/**
	 * Form inputs. edt_state and edt_country are filled in code from the city lookup, and
	 * edt_designation is filled from the designation chooser.
	 */
	EditText edt_firsname, edt_lastname, edt_password, edt_confirmpassword,
			edt_mobileno, edt_addr1, edt_addr2, edt_country, edt_state,
			edt_zipcode, edt_email, edt_designation;
	RelativeLayout rl_submit;
	/**
	 * progress is shared by getCity, getCompany and getDesignation, and it is created in
	 * getCity.onPreExecute, so that task must run first. progressstate covers only the state and
	 * country lookup. RegisterUser keeps its own separate dialog.
	 */
	private ProgressDialog progress, progressstate;
	ImageButton imgbtn_back;
	private GestureDetector mGestureDetector;
	private View.OnTouchListener mGestureListener;
	private boolean mIsScrolling = false;
	/**
	 * IDs chosen from the loaded lists, where 0 means no valid choice yet. The submit check treats
	 * 0 as missing for designation, city, state and country, and RegisterUser sends these values
	 * as they are.
	 */
	private int tempCityID = 0, tempStateID = 0, tempCountryID = 0, tempDepartmentID = 0, tempDesignationID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);

		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		edt_firsname = (EditText) findViewById(R.id.reg_edt_firstname);
		edt_lastname = (EditText) findViewById(R.id.reg_edt_lastname);
		edt_password = (EditText) findViewById(R.id.reg_edt_password);
		edt_confirmpassword = (EditText) findViewById(R.id.reg_edt_confirmpass);
		edt_mobileno = (EditText) findViewById(R.id.reg_edt_mobileno);
		edt_addr1 = (EditText) findViewById(R.id.reg_edt_addr1);
		edt_addr2 = (EditText) findViewById(R.id.reg_edt_addr2);
		autocity = (AutoCompleteTextView) findViewById(R.id.reg_autotxt_city);
		edt_state = (EditText) findViewById(R.id.reg_edt_state);
		edt_country = (EditText) findViewById(R.id.reg_edt_country);
		edt_zipcode = (EditText) findViewById(R.id.reg_edt_zipcode);
		rl_submit = (RelativeLayout) findViewById(R.id.reg_rl_submit);
		edt_email = (EditText) findViewById(R.id.reg_edt_email);
		autocompany = (AutoCompleteTextView) findViewById(R.id.reg_autotxt_companyname);
		edt_designation = (EditText) findViewById(R.id.reg_edt_designation);

		// Routes through onBackPressed, so the button also opens the login screen.
		imgbtn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// plain text, first letter of each sentence capitalized
		autocity.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
				| InputType.TYPE_CLASS_TEXT);

		// Builds the chooser from arrDesignation. That list stays null until getDesignation parses
		// a successful reply, so a tap before then throws inside the try and only prints a stack
		// trace.
		edt_designation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears any earlier submit error and hides the keyboard before the chooser opens.
				edt_designation.setError(null);
				Validation.HideKeypaid(getApplicationContext(), v);
				try {

					if (arrDesignation.size() > 0) {
						String[] designations = arrDesignation
								.toArray(new String[arrDesignation.size()]);
						alertDesignation(designations, v, edt_designation);
					} else {
						Toast.makeText(SignupActivity.this,
								"Designation Not Found", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Each watcher below clears its field's error as soon as the text changes. A message set
		// by the submit check therefore goes away once the user edits that field.
		edt_firsname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start,
									  final int before, final int count) {
				edt_firsname.setError(null);

			}

			@Override
			public void beforeTextChanged(final CharSequence s,
										  final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
		edt_lastname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start,
									  final int before, final int count) {
				edt_lastname.setError(null);

			}

			@Override
			public void beforeTextChanged(final CharSequence s,
										  final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
		// Designation text is also set by alertDesignation, which fires this watcher and clears
		// the error after a pick.
		edt_designation.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start,
									  final int before, final int count) {
				edt_designation.setError(null);

			}

			@Override
			public void beforeTextChanged(final CharSequence s,
										  final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
		edt_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start,
									  final int before, final int count) {
				edt_password.setError(null);

			}

			@Override
			public void beforeTextChanged(final CharSequence s,
										  final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
		edt_confirmpassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start,
									  final int before, final int count) {
				edt_confirmpassword.setError(null);

			}

			@Override
			public void beforeTextChanged(final CharSequence s,
										  final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
		edt_mobileno.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start,
									  final int before, final int count) {
				edt_mobileno.setError(null);

			}

			@Override
			public void beforeTextChanged(final CharSequence s,
										  final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
		edt_designation.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start,
									  final int before, final int count) {
				edt_designation.setError(null);

			}

			@Override
			public void beforeTextChanged(final CharSequence s,
										  final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
		edt_state.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start,
									  final int before, final int count) {
				edt_state.setError(null);

			}

			@Override
			public void beforeTextChanged(final CharSequence s,
										  final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
		edt_country.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start,
									  final int before, final int count) {
				edt_country.setError(null);

			}

			@Override
			public void beforeTextChanged(final CharSequence s,
										  final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
		edt_zipcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start,
									  final int before, final int count) {
				edt_zipcode.setError(null);

			}

			@Override
			public void beforeTextChanged(final CharSequence s,
										  final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
		edt_addr1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start,
									  final int before, final int count) {
				edt_addr1.setError(null);

			}

			@Override
			public void beforeTextChanged(final CharSequence s,
										  final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
		// Unlike the other fields, the email error is cleared in beforeTextChanged, which runs
		// just before the edit is applied.
		edt_email.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

				edt_email.setError(null);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		rl_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (edt_firsname.getText().toString().isEmpty()) {
					Validation.setError(edt_firsname, getResources().getString(R.string.enterfirstname));
					edt_firsname.requestFocus();
				} else if (edt_lastname.getText().toString().isEmpty()) {
					Validation.setError(edt_lastname, getResources().getString(R.string.enterlastname));
					edt_lastname.requestFocus();
				} else if (edt_password.getText().toString().isEmpty()) {
					Validation.setError(edt_password, getResources().getString(R.string.enterpass));
					edt_password.requestFocus();
				} else if (edt_confirmpassword.getText().toString().isEmpty()) {
					Validation.setError(edt_confirmpassword, getResources().getString(R.string.enterconfirmpass));
					edt_confirmpassword.requestFocus();
				} else if (!edt_confirmpassword.getText().toString().equals(edt_password.getText().toString())) {
					Validation.setError(edt_confirmpassword, getResources().getString(R.string.passconfirmpassnotmatch));
					edt_confirmpassword.requestFocus();
				}else if (edt_mobileno.getText().toString().isEmpty()) {
					Validation.setError(edt_mobileno, getResources().getString(R.string.entermobileno));
					edt_mobileno.requestFocus();
				} else if (autocompany.getText().toString().isEmpty()) {
					Validation.setError(autocompany, getResources().getString(R.string.entercompanyname));
					autocompany.requestFocus();
				} else if (tempDesignationID == 0) {
					Validation.setError(edt_designation, getResources().getString(R.string.enterdesignation));
					edt_designation.requestFocus();
				} else if (edt_addr1.getText().toString().isEmpty()) {
					Validation.setError(edt_addr1, getResources().getString(R.string.enteraddr1));
					edt_addr1.requestFocus();
				} else if (tempCityID == 0) {
					Validation.setError(autocity, getResources().getString(R.string.entercity));
					autocity.requestFocus();
				} else if (tempStateID == 0) {
					Validation.setError(edt_state, getResources().getString(R.string.enterstate));
					edt_state.requestFocus();
				} else if (tempCountryID == 0) {
					Validation.setError(edt_country, getResources().getString(R.string.entercountry));
					edt_country.requestFocus();
				} else if (edt_zipcode.getText().toString().isEmpty()) {
					Validation.setError(edt_zipcode, getResources().getString(R.string.enterzipcode));
					edt_zipcode.requestFocus();
				} else {
					// email id is mandatory in all case...
					if (Utility
							.isInternetConnected(getApplicationContext())) {
						// Reached only when the connection check passes. When offline, the toast
						// appears and the email is not validated at all.
						Boolean valid_email = Validation.isEmailValid(edt_email.getText().toString());
						if (valid_email) {
							// Starts the upload; RegisterUser reads the form fields and the temp
							// IDs when its background step runs.
							new RegisterUser().execute();
						} else {
							Validation.setError(edt_email, getResources().getString(R.string.entervalidemail));
							edt_email.requestFocus();
						}
					} else {
						Toast.makeText(
								SignupActivity.this,
								getResources().getString(
										R.string.checkinternetconnection),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// Any change to the city text voids the earlier choice. The city, state and country IDs go
		// back to 0 and the derived state and country text is cleared, so a city must be picked
		// from the list again before submit passes.
		autocity.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				try {
					autocity.setError(null);
					tempCityID = 0;
					tempStateID = 0;
					tempCountryID = 0;
					edt_state.setText("");
					edt_country.setText("");
					String value = s.toString();

					// Keeps the entries of cityTemp that the StringContainsIgnoringCase matcher
					// accepts for the typed text, then shows them as suggestions.
					List<String> filteredItems = Lambda.filter(Matchers.anyOf(new StringContainsIgnoringCase(value)), cityTemp);
					ArrayAdapter<String> cityadapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinneritem, filteredItems);
					cityadapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
					// Suggestions appear after a single typed character.
					autocity.setThreshold(1);
					autocity.setAdapter(cityadapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Choosing a suggestion first puts its text in the field, which runs the watcher above and
		// zeroes the IDs. This listener then finds that name in arrCity and takes the ID at the
		// same index from arrCityID.
		autocity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				try {
					if (arrCity.size() > 0) {
						// Shown here and dismissed in getStateCountryByCityId.onPostExecute, or
						// below when there is no connection.
						progressstate = new ProgressDialog(
								SignupActivity.this,
								R.style.progress_bar_style);
						progressstate.setCancelable(false);
						progressstate.show();

						// The first matching name wins. For example, if arrCity is [A, B] and
						// arrCityID is [7, 9], picking B sets tempCityID to 9. If no name matches,
						// the ID stays 0.
						for (int i = 0; i < arrCity.size(); i++) {
							if (autocity.getText().toString().equals(arrCity.get(i))) {
								tempCityID = arrCityID.get(i);
								break;
							}
						}
					}

					// With no connection, the state task never runs, so the dialog shown above is
					// dismissed here.
					if (Utility
							.isInternetConnected(getApplicationContext())) {
						// Fills the state and country for the chosen city; the task sends whatever
						// tempCityID holds when its background step runs.
						new getStateCountryByCityId().execute();
					} else {
						progressstate.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Same filtering as the city field, over arrCompanytemp. The company is sent as free text,
		// so no ID is tracked and nothing is reset here.
		autocompany.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				try {
					autocompany.setError(null);

					String value = s.toString();

					List<String> filteredItems = Lambda.filter(
							Matchers.anyOf(new StringContainsIgnoringCase(
									value)), arrCompanytemp);
					ArrayAdapter<String> cityadapter = new ArrayAdapter<>(
							getApplicationContext(),
							R.layout.spinneritem, filteredItems);
					cityadapter
							.setDropDownViewResource(R.layout.spinner_dropdown_item);
					autocompany.setThreshold(1);
					autocompany.setAdapter(cityadapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		autocompany
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						try {

							if (arrCompany.size() > 0) {

								for (int i = 0; i < arrCompany.size(); i++) {
									if (autocompany.getText().toString()
											.equals(arrCompany.get(i))) {
										break;
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		// Starts the load chain of city, then company, then designation. When offline, none of the
		// lists load and the pickers have nothing to show.
		if (Utility.isInternetConnected(getApplicationContext())) {
			new getCity().execute();
		} else {
			Validation.showToast(getApplicationContext(), getResources().getString(R.string.checkinternetconnection));
		}
	}

	/**
	 * Shows the names as a list. On a pick it scans all of arrDesignation without a break, so with
	 * duplicate names the last match wins: names [X, X] with IDs [3, 5] give 5. It then writes the
	 * chosen name into the field.
	 */
	private void alertDesignation(final String[] designations, View v,
								  final TextView tvDesignation) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Designation").setItems(designations,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						for (int i = 0; i < arrDesignation.size(); i++) {
							if (arrDesignation.get(i).toString()
									.equals(designations[which])) {
								tempDesignationID = arrDesignationID.get(i);
							}
						}

						tvDesignation.setText(designations[which]);
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Besides the default back handling, starts the login screen with a slide animation and
	 * finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
		finish();
	}

	/**
	 * Sends the form to the INSERT_CUSTOMER operation and handles the reply on the UI thread.
	 */
	class RegisterUser extends AsyncTask<Void, Void, SoapObject> {
		/**
		 * Separate from the activity's shared progress field, so registration does not touch the
		 * dialog used by the load chain.
		 */
		private ProgressDialog progress;
		SoapObject result;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(SignupActivity.this,
					R.style.progress_bar_style);
			progress.setCancelable(false);
			progress.show();

		}

		@Override
		protected SoapObject doInBackground(Void... params) {

			// Property names must match the service's parameters. "Country" carries the country
			// ID, and the email is sent both as EmailID and as UserName.
			SoapObject request = new SoapObject("http://tempuri.org/", Utility.INSERT_CUSTOMER);
			// dotNet switches ksoap2 to the encoding style expected by .NET services.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			request.addProperty("FirstName", edt_firsname.getText().toString());
			request.addProperty("LastName", edt_lastname.getText().toString());
			request.addProperty("DesignationID", tempDesignationID);
			request.addProperty("Address1", edt_addr1.getText().toString());
			request.addProperty("Address2", edt_addr2.getText().toString());
			request.addProperty("CityID", tempCityID);
			request.addProperty("StateID", tempStateID);
			request.addProperty("Country", tempCountryID);
			request.addProperty("CustomerCompanyName", autocompany.getText().toString());
			request.addProperty("Pincode", edt_zipcode.getText().toString());
			request.addProperty("EmailID", edt_email.getText().toString());
			request.addProperty("PhoneNo", edt_mobileno.getText().toString());
			request.addProperty("Password", edt_password.getText().toString());
			request.addProperty("UserName", edt_email.getText().toString());

			envelope.setOutputSoapObject(request);
			HttpTransportSE ht = null;

			try {
				try {
					// The timeout is 600000 ms, which is ten minutes.
					ht = new HttpTransportSE(Utility.URL,600000);

					ht.call("http://tempuri.org/" + Utility.INSERT_CUSTOMER, envelope);
				} catch (XmlPullParserException e) {
					e.printStackTrace();

				} catch (SocketTimeoutException e) {
					e.printStackTrace();

				} catch (SocketException e) {
					e.printStackTrace();

				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("IO Exception 3");

				}
				// bodyIn is read even after a caught transport error, when it may still be null.
				// If it holds anything other than a SoapObject, the cast throws into the outer
				// catch. In both cases result stays null and onPostExecute shows the connection
				// message.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("exec in try");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);
			// The dialog is dismissed on both branches before the reply is examined.
			if(result!=null)
			{
				progress.dismiss();
				try {
					// The connection is checked again, so a reply that arrives after the network
					// drops is shown as a connection problem.
					if(Utility.isInternetConnected(SignupActivity.this)){
						// The reply is wrapped in one child. IsSucceed is compared as the exact
						// text "true", so any other value, including "True", takes the error
						// branch.
						SoapObject response = (SoapObject)result.getProperty(0);
						System.out.println(response.getProperty("IsSucceed"));
						if (response.getProperty("IsSucceed").toString().equals("true")) {
							String verificationCode = response
									.getPrimitivePropertySafelyAsString("VerificationCode").toString();

							// The email is stored in preferences before
							// AccountVerificationActivity opens. finish removes the sign-up screen
							// from the back stack.
							preferances.saveUserEmail(getApplicationContext(), edt_email.getText().toString());
							Toast.makeText(
									getApplicationContext(),
									"Thank you for registering with NeoConnect. Please verify your account furthur to accees it.",
									Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(getApplicationContext(),AccountVerificationActivity.class);
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(
									getBaseContext(),
									response.getPrimitivePropertySafelyAsString
											("ErrorMessage").toString(),
									Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.checkinternetconnection),
								Toast.LENGTH_LONG).show();
					}

				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				progress.dismiss();
				Toast.makeText(SignupActivity.this,
						getResources().getString(R.string.checkinternetconnection),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Looks up the state and country for tempCityID. It uses the default transport timeout, unlike
	 * the 600000 ms used by RegisterUser, getCompany and getCity.
	 */
	class getStateCountryByCityId extends AsyncTask<Void, Void, SoapObject> {
		SoapObject result;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SoapObject doInBackground(Void... params) {

			SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_STATECOUNTRY_BYCITYID);
			// tempCityID is read here on the background thread, not when execute was called.
			request.addProperty("CityID", tempCityID);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			System.out.println(Utility.URL);

			System.out.println(request);

			envelope.setOutputSoapObject(request);
			HttpTransportSE ht = null;

			try {
				try {
					ht = new HttpTransportSE(Utility.URL);
					ht.call("http://tempuri.org/" + Utility.GET_STATECOUNTRY_BYCITYID, envelope);
				} catch (XmlPullParserException e) {
					e.printStackTrace();

				} catch (SocketTimeoutException e) {
					e.printStackTrace();

				} catch (SocketException e) {
					e.printStackTrace();

				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("IO Exception 3");

				}
				result = (SoapObject) envelope.bodyIn;
				System.out.println("exec in try");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);

			// progressstate is closed on both branches, before parsing, so a parse failure leaves
			// no dialog open.
			if (result != null) {
				progressstate.dismiss();
				try {
					if (Utility.isInternetConnected(SignupActivity.this)) {
						// The reply path is result, child 0, Data, child 1, child 0, whose
						// children are the rows. A reply of another shape throws into the catch
						// below, leaving state and country blank with IDs 0.
						SoapObject response = (SoapObject) result.getProperty(0);
						System.out.println(response.getProperty("IsSucceed"));
						if (response.getProperty("IsSucceed").toString().equals("true")) {

							SoapObject data = (SoapObject) response
									.getProperty("Data");
							System.out.println("Result1 is : "
									+ data.toString());

							SoapObject diffgram = (SoapObject) data
									.getProperty(1);
							System.out.println("Result3 is : "
									+ diffgram.toString());

							if (diffgram.getPropertyCount() > 0) {
								SoapObject dataSet = (SoapObject) diffgram
										.getProperty(0);
								int count = dataSet.getPropertyCount();
								System.out.println("Count is : " + count);
								String stateid = "", statename = "", countryid = "", countryname = "";
								// Every row overwrites the four values, so only the last row
								// counts. With rows for state IDs 4 and 6, tempStateID ends as 6.
								for (int j = 0; j < count; j++) {
									SoapObject row = (SoapObject) dataSet
											.getProperty(j);
									stateid = row
											.getPrimitivePropertySafelyAsString("StateID");
									statename = row
											.getPrimitivePropertySafelyAsString("StateName");
									countryid = row
											.getPrimitivePropertySafelyAsString("CountryID");
									countryname = row
											.getPrimitivePropertySafelyAsString("CountryName");
								}
								// With zero rows, stateid stays empty and parseInt throws
								// NumberFormatException into the catch. The fields are left blank
								// and both IDs stay 0. Setting these texts does not reset
								// tempCityID, since only the city watcher does that.
								edt_state.setText(statename);
								tempStateID = Integer.parseInt(stateid);
								edt_country.setText(countryname);
								tempCountryID = Integer.parseInt(countryid);
							}
						}
						else
						{
							// The error toast appears only when the reply carries an ErrorMessage;
							// otherwise the failure is silent.
							if(response.hasProperty("ErrorMessage")){
								Toast.makeText(
										getBaseContext(),
										response.getPrimitivePropertySafelyAsString
												("ErrorMessage").toString(),
										Toast.LENGTH_LONG).show();
							}
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(),
								"Please Check your Internet Connection",
								Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				progressstate.dismiss();
				Toast.makeText(SignupActivity.this,
						"Check your Internet Connection", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Last step of the load chain. It fills the designation names and IDs and closes the shared
	 * dialog that getCity opened.
	 */
	class getDesignation extends AsyncTask<Void, Void, SoapObject> {

		SoapObject result;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SoapObject doInBackground(Void... params) {

			SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_DESIGNATION);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			System.out.println(Utility.URL);

			System.out.println(request);

			envelope.setOutputSoapObject(request);
			HttpTransportSE ht = null;

			try {
				try {
					ht = new HttpTransportSE(Utility.URL);

					ht.call("http://tempuri.org/" + Utility.GET_DESIGNATION, envelope);
				} catch (XmlPullParserException e) {
					e.printStackTrace();

				} catch (SocketTimeoutException e) {
					e.printStackTrace();

				} catch (SocketException e) {
					e.printStackTrace();

				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("IO Exception 3");

				}
				result = (SoapObject) envelope.bodyIn;
				System.out.println("exec in try");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);

			if (result != null) {
				// The dialog is dismissed here and again on later paths. Those repeat calls are
				// wrapped in empty catches so they cannot end the handler.
				progress.dismiss();
				try {
					if (Utility.isInternetConnected(SignupActivity.this)) {
						SoapObject response = (SoapObject) result.getProperty(0);
						System.out.println(response.getProperty("IsSucceed"));
						if (response.getProperty("IsSucceed").toString().equals("true")) {


							SoapObject data = (SoapObject) response
									.getProperty("Data");
							System.out.println("Result1 is : "
									+ data.toString());

							SoapObject diffgram = (SoapObject) data
									.getProperty(1);
							System.out.println("Result3 is : "
									+ diffgram.toString());

							if (diffgram.getPropertyCount() > 0) {
								SoapObject dataSet = (SoapObject) diffgram
										.getProperty(0);
								int count = dataSet.getPropertyCount();
								System.out.println("Count is : " + count);
								// The lists are replaced only when the data set has rows. With no
								// rows they keep their earlier value, which on first load is null,
								// and a tap on the designation field then fails quietly.
								arrDesignation = new ArrayList<String>();
								arrDesignationID = new ArrayList<Integer>();

								for (int j = 0; j < count; j++) {
									SoapObject row = (SoapObject) dataSet.getProperty(j);
									String designationname = row.getPrimitivePropertySafelyAsString("RoleName");
									String designationid = row.getPrimitivePropertySafelyAsString("ID");
									// An ID that is not numeric throws here, before its name is
									// added. The outer catch then ends the loop, and the rows read so
									// far are kept.
									arrDesignationID.add(Integer.valueOf(designationid));
									arrDesignation.add(designationname);
								}
							}

							try {
								progress.dismiss();
							} catch (Exception e) {
							}
						}
						else {
							try {
								progress.dismiss();
							} catch (Exception e) {
							}
							if (response.hasProperty("ErrorMessage")) {
								Toast.makeText(
										getBaseContext(),
										response.getPrimitivePropertySafelyAsString
												("ErrorMessage").toString(),
										Toast.LENGTH_LONG).show();
							}
						}
					}
					else{
						Toast.makeText(getApplicationContext(),
								"Please Check your Internet Connection",
								Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					try {
						progress.dismiss();
					} catch (Exception r) {
					}
					e.printStackTrace();
				}
			}
			else
			{
				try {
					progress.dismiss();
				} catch (Exception r) {
				}
				Toast.makeText(SignupActivity.this,
						"Check your Internet Connection", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Middle step of the load chain. It opens no dialog of its own and relies on the one getCity
	 * showed.
	 */
	class getCompany extends AsyncTask<Void, Void, SoapObject> {
		SoapObject result;
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected SoapObject doInBackground(Void... params) {

			SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_CUSTOMERCOMPANY);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			System.out.println(Utility.URL);
			System.out.println(request);

			envelope.setOutputSoapObject(request);
			HttpTransportSE ht = null;
			try {
				try {
					// Same ten-minute timeout as getCity and RegisterUser.
					ht = new HttpTransportSE(Utility.URL,600000);
					ht.call("http://tempuri.org/" + Utility.GET_CUSTOMERCOMPANY, envelope);
				} catch (XmlPullParserException e) {
					progress.dismiss();
					e.printStackTrace();

				} catch (SocketTimeoutException e) {
					progress.dismiss();
					e.printStackTrace();

				} catch (SocketException e) {
					progress.dismiss();
					e.printStackTrace();

				} catch (IOException e) {
					progress.dismiss();
					e.printStackTrace();
					System.out.println("IO Exception 3");

				}
				result = (SoapObject) envelope.bodyIn;
				System.out.println("exec in try");
			} catch (Exception e) {
				progress.dismiss();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);

			// Every path except the offline one starts getDesignation, so designations still load
			// when the company list fails. When offline, the shared dialog is dismissed here and
			// the chain stops.
			if (result != null) {
					try {
						if (Utility.isInternetConnected(SignupActivity.this)) {
							SoapObject response = (SoapObject) result.getProperty(0);
							System.out.println(response.getProperty("IsSucceed"));
							if (response.getProperty("IsSucceed").toString().equals("true")) {


								SoapObject data = (SoapObject) response
										.getProperty("Data");
								System.out.println("Result1 is : "
										+ data.toString());

								SoapObject diffgram = (SoapObject) data
										.getProperty(1);
								System.out.println("Result3 is : "
										+ diffgram.toString());

								if (diffgram.getPropertyCount() > 0) {
									SoapObject dataSet = (SoapObject) diffgram
											.getProperty(0);
									int count = dataSet.getPropertyCount();
									System.out.println("Count is : " + count);
									// Both lists get the same names: the watcher filters
									// arrCompanytemp and the item listener scans arrCompany.
									arrCompany = new ArrayList<String>();
									arrCompanytemp = new ArrayList<String>();

									for (int j = 0; j < count; j++) {
										SoapObject row = (SoapObject) dataSet.getProperty(j);
										String companyname = row.getPrimitivePropertySafelyAsString("CustomerCompany");
										arrCompany.add(companyname);
										arrCompanytemp.add(companyname);
									}

									if (Utility.isInternetConnected(getApplicationContext())) {
										new getDesignation().execute();
									}

								} else {

									if (Utility.isInternetConnected(getApplicationContext())) {
										new getDesignation().execute();
									}

								}
							} else {
								if (Utility.isInternetConnected(getApplicationContext())) {
									new getDesignation().execute();
								}
							}
						}
						else{
							progress.dismiss();
							Toast.makeText(getApplicationContext(),
									"Please Check your Internet Connection",
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						// Even a parse failure moves the chain on to getDesignation before the
						// stack trace is printed.
						if (Utility.isInternetConnected(getApplicationContext())) {
							new getDesignation().execute();
						}
						e.printStackTrace();
					}
			}
			else
			{
				if (Utility.isInternetConnected(getApplicationContext())) {
					new getDesignation().execute();
				}
				Toast.makeText(SignupActivity.this,
						"Check your Internet Connection", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Index i of arrCityID belongs to the name at index i of arrCity, and the same pairing holds
	 * for arrDesignationID and arrDesignation. The pick handlers rely on it. These lists stay null
	 * until their load succeeds with rows.
	 */
	private ArrayList<Integer> arrStateID,arrCityID,arrCountryID,arrDepartmentID,arrDesignationID;
	/**
	 * cityTemp and arrCompanytemp hold the same names as arrCity and arrCompany, and they are the
	 * lists the suggestion filters read.
	 */
	private ArrayList<String> arrCountry,arrCompany,arrCity,arrState,cityTemp,arrCompanytemp,arrDesignation,arrDepartment;
	AutoCompleteTextView autocity,autocompany;

	/**
	 * First step of the load chain. It opens the shared progress dialog and, when done, starts
	 * getCompany.
	 */
	class getCity extends AsyncTask<Void, Void, SoapObject> {

		SoapObject result;

		@Override
		protected void onPreExecute() {

			// The shared progress field is created here, so getCompany and getDesignation, which
			// only dismiss it, must run after this.
			progress = new ProgressDialog(SignupActivity.this,
					R.style.progress_bar_style);
			progress.setCancelable(false);
			progress.show();

		}

		@Override
		protected SoapObject doInBackground(Void... params) {

			SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_CITY);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			System.out.println(Utility.URL);

			System.out.println(request);

			envelope.setOutputSoapObject(request);
			HttpTransportSE ht = null;

			try {
				try {
					ht = new HttpTransportSE(Utility.URL,600000);
					ht.call("http://tempuri.org/" + Utility.GET_CITY, envelope);
				} catch (XmlPullParserException e) {
					progress.dismiss();
					e.printStackTrace();

				} catch (SocketTimeoutException e) {
					progress.dismiss();
					e.printStackTrace();

				} catch (SocketException e) {
					progress.dismiss();
					e.printStackTrace();

				} catch (IOException e) {
					progress.dismiss();
					e.printStackTrace();
					System.out.println("IO Exception 3");

				}
				// As in RegisterUser, a failed call leaves result null or makes the cast throw
				// into the outer catch.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("exec in try");
			} catch (Exception e) {
				progress.dismiss();
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);
			// As in getCompany, every path except the offline one starts the next task, so
			// companies and designations still load when the city list fails.
			if (result != null) {

					try {
						if (Utility.isInternetConnected(SignupActivity.this)) {
							SoapObject response = (SoapObject) result.getProperty(0);
							System.out.println(response.getProperty("IsSucceed"));
							if (response.getProperty("IsSucceed").toString().equals("true")) {


								SoapObject data = (SoapObject) response
										.getProperty("Data");
								System.out.println("Result1 is : "
										+ data.toString());

								SoapObject diffgram = (SoapObject) data
										.getProperty(1);
								System.out.println("Result3 is : "
										+ diffgram.toString());

								if (diffgram.getPropertyCount() > 0) {
									SoapObject dataSet = (SoapObject) diffgram
											.getProperty(0);
									int count = dataSet.getPropertyCount();
									System.out.println("Count is : " + count);
									arrCity = new ArrayList<String>();
									arrCityID = new ArrayList<Integer>();
									cityTemp = new ArrayList<String>();

									// Names and IDs are added row by row, keeping index i of each
									// list on the same row.
									for (int j = 0; j < count; j++) {
										SoapObject row = (SoapObject) dataSet.getProperty(j);
										String cityname = row.getPrimitivePropertySafelyAsString("CityName");
										String cityid = row.getPrimitivePropertySafelyAsString("ID");

										arrCity.add(cityname);
										cityTemp.add(cityname);
										// ID strings must be numeric. Integer.valueOf throws
										// otherwise, and the outer catch still starts getCompany.
										arrCityID.add(Integer.valueOf(cityid));
									}
									if (Utility.isInternetConnected(getApplicationContext())) {
										new getCompany().execute();
									}

								} else {
									if (Utility.isInternetConnected(getApplicationContext())) {
										new getCompany().execute();
									}
								}
							} else {
								// On a failed reply, the chain continues before the error message
								// is shown.
								if (Utility.isInternetConnected(getApplicationContext())) {
									new getCompany().execute();
								}
								if(response.hasProperty("ErrorMessage")){
									Toast.makeText(
											getBaseContext(),
											response.getPrimitivePropertySafelyAsString
													("ErrorMessage").toString(),
											Toast.LENGTH_LONG).show();
								}
							}
						}
						else{
							progress.dismiss();
							Toast.makeText(getApplicationContext(),
									"Please Check your Internet Connection",
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						if (Utility.isInternetConnected(getApplicationContext())) {
							new getCompany().execute();
						}
						e.printStackTrace();
					}

			}
			else
			{
				// A null result, from a failed call or an unexpected body, still moves the chain
				// on when connected and always shows the connection toast.
				if (Utility.isInternetConnected(getApplicationContext())) {
					new getCompany().execute();
				}
				Toast.makeText(SignupActivity.this,
						"Check your Internet Connection", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
