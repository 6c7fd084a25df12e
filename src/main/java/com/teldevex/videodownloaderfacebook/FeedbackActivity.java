/*
 * Shows a feedback form and posts its message and email to a URL read from a string resource. A
 * submit click reads both fields and starts a CallAPI task. The task shows a progress dialog and
 * clears the form, then sends a UTF-8 form body on a background thread. If the request throws or
 * the server answers with status 400 or more, onPostExecute puts the text back and reports the
 * failure. The toolbar's home arrow acts as back.
 */
package com.teldevex.videodownloaderfacebook;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.teldevex.videodownloaderfacebook.Utils.TST;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FeedbackActivity extends AppCompatActivity
{
	Button btn_activity_feedback_submit;
	EditText et_activity_feedback_message, et_activity_feedback_email;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setUpToolbar();
		et_activity_feedback_message = findViewById(R.id.et_activity_feedback_message);
		et_activity_feedback_email = findViewById(R.id.et_activity_feedback_email);
		btn_activity_feedback_submit = findViewById(R.id.btn_activity_feedback_submit);
		btn_activity_feedback_submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				final String message = et_activity_feedback_message.getText().toString();
				final String email = et_activity_feedback_email.getText().toString();
				// The argument order matters: doInBackground reads the URL, message and email by
				// position 0, 1 and 2.
				new CallAPI().execute(getString(R.string.feedback_url), message, email);
			}
		});
	}

	private void setUpToolbar()
	{
		toolbar = findViewById(R.id.toolbar_default);
		setSupportActionBar(toolbar);
		ActionBar actionbar = getSupportActionBar();
		actionbar.setTitle("Feedback");
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeAsUpIndicator(R.drawable.ic_arrow_left);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The arrow set by setUpToolbar arrives here as android.R.id.home and is handled as a
			// back press.
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	public class CallAPI extends AsyncTask<String, String, String>
	{
		/**
		 * The dialog is built when the task is constructed, which happens on the UI thread inside
		 * the click handler.
		 */
		ProgressDialog pd = new ProgressDialog(FeedbackActivity.this);
		// Kept for onPostExecute, which puts them back when the feedback was not sent.
		private String message, email;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pd.setMessage("Sending...");
			pd.show();
			// Clearing the form here loses nothing, because execute already handed the text to
			// doInBackground.
			et_activity_feedback_email.setText("");
			et_activity_feedback_message.setText("");
		}

		@Override
		protected String doInBackground(String... strings)
		{
			String urlString = strings[0];
			message = strings[1];
			email = strings[2];
			// Starts as null so the finally block skips disconnect when the URL cannot be built or
			// opened.
			HttpURLConnection httpURLConnection = null;
			try
			{
				URL url = new URL(urlString);
				//create new HttpURLConnection object
				httpURLConnection = (HttpURLConnection) url.openConnection();
				// a request body can only be written when output is enabled
				httpURLConnection.setDoOutput(true);
				OutputStream outputStream = new BufferedOutputStream(httpURLConnection.getOutputStream());
				BufferedWriter bufferedWriter = new BufferedWriter(
						new OutputStreamWriter(outputStream, "UTF-8"));
				// A form body, so the server can tell the message from the email.
				bufferedWriter.write("message=" + URLEncoder.encode(message, "UTF-8"));
				bufferedWriter.write("&email=" + URLEncoder.encode(email, "UTF-8"));
				bufferedWriter.flush();
				bufferedWriter.close();
				outputStream.close();
				// Reading the response code sends the request with its body; an error status means
				// the feedback was not taken.
				if (httpURLConnection.getResponseCode() >= 400)
				{
					return null;
				}
			} catch (Exception e)
			{
				// Any failure, such as a malformed URL or a network error, is printed and treated
				// as not sent.
				System.out.println(e.getMessage());
				return null;
			} finally
			{
				if (httpURLConnection != null)
				{
					httpURLConnection.disconnect();
				}
			}
			// Empty when sent, null when not.
			return "";
		}

		@Override
		protected void onPostExecute(String s)
		{
			super.onPostExecute(s);
			pd.dismiss();
			// Only null restores the text; on success the dialog closes and the form stays empty.
			if (s == null)
			{
				// The fields were cleared in onPreExecute; the text comes back for another try.
				et_activity_feedback_message.setText(message);
				et_activity_feedback_email.setText(email);
				TST.normal("Feedback not sent! Please try again.");
			}
		}
	}
}
