/*
 * AsyncTask that checks connectivity and then posts a service-scheduling request as a URL-encoded
 * form. doInBackground expects eleven parameters in fixed positions: Context, Vehicle, comment,
 * service type, a time mode, a MM/dd/yyyy date, two time strings, a Boolean rental flag, an
 * advisor id and notes. sendMessage first turns these into the requestedDateTime, odometer and
 * loaner instance fields, then builds the form from them, the user preferences and the stored
 * dealer. doInBackground reports only whether a connection was available; it does not read the
 * response stream.
 */
package com.mirizo.hillsidehonda.pro.data.remote;

import android.content.Context;
import android.os.AsyncTask;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.DepartmentManager;
import com.mirizo.hillsidehonda.pro.logic.image.ConnectionHelper;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public abstract class MessageSendTask extends AsyncTask {
    String advisorId;
    Context context;
    String comment;
    
    String loaner;
    String notes;
    String odometer;
    String requestedDateTime;
    String serviceType;
    Vehicle vehicle;
    boolean sent;
    /**
     * Indexed by the stored preferred-contact value: 0 is Phone, 1 is Email and 2 is Text.
     */
    String[] contactMethods = { "Phone", "Email", "Text" };
    
    
    /**
     * Returns the response body stream, or null when the request fails or the response has no
     * entity.
     */
    private InputStream sendMessage(final Object[] parameters)
    {
    	InputStream inputStream = null;
    	context = (Context)parameters[0];
    	vehicle = (Vehicle)parameters[1];
    	comment = (String)parameters[2];
    	serviceType = (String)parameters[3];
    	String time = (String)parameters[4];
    	String date = (String)parameters[5];
    	String theTime = (String)parameters[6];
    	String timeString = (String)parameters[7];
		// Unboxes a Boolean, so the ninth parameter must not be null.
		boolean needRental = (Boolean)parameters[8];
		advisorId = (String)parameters[9];
		notes = (String)parameters[10];
		
        SimpleDateFormat oldDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // Reformats the date with the three-letter English weekday in front, keeping the
        // MM/dd/yyyy part unchanged.
        SimpleDateFormat newDateFormat = new SimpleDateFormat("EEE MM/dd/yyyy", Locale.US);
        
        try
        {
        	Date oldDate = oldDateFormat.parse(date);
        	date = newDateFormat.format(oldDate);
        }
        catch (ParseException ex)
        {
        	// If parsing fails, date keeps the text that was passed in.
        	ex.printStackTrace();
        }
        
        // The time mode picks the text: next_best gives a fixed phrase, specific_date appends
        // timeString, and specific_date_time appends theTime. Any other mode leaves
        // requestedDateTime at its previous value, which is null on the first run.
        if (time.equalsIgnoreCase("next_best"))
        {
           this.requestedDateTime = "Next Best Date & Time";
        }
        else if (time.equalsIgnoreCase("specific_date"))
        {
        	this.requestedDateTime = date +" "+ timeString;
        }
        else if (time.equalsIgnoreCase("specific_date_time"))
        {
        	this.requestedDateTime = date +" "+ theTime;
        }
        
        // get odometer reading.
        if(vehicle.getMileage()==null || (vehicle.getMileage()!=null && vehicle.getMileage().length() <=0)){
        	this.odometer = "";
        }
        else{
        	NumberFormat f = NumberFormat.getInstance(Locale.US);
        	// Mileage is parsed as a double and regrouped in US style, so "12345" becomes "12,345"
        	// and "1234.5" becomes "1,234.5". Non-numeric mileage throws NumberFormatException,
        	// which this method does not catch.
        	this.odometer = f.format(Double.parseDouble(vehicle.getMileage()));
        }
        
        // determine if loaner is needed.
        if (needRental)
        {
        	this.loaner = "Yes";
        }
        else
        {
        	this.loaner = "No";
        } 
        
        Dealer storedDealer = DealerData.getStoredDealer(context);
        
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(context.getString(R.string.appcenter) + "/api/received_messages/create_new_message");
        
        try 
        {
        	// The 11 is only an initial capacity; the list grows as the remaining fields are
        	// added.
        	List<NameValuePair> subData = new ArrayList<NameValuePair>(11);        
        	subData.add(new BasicNameValuePair("bundle_identifier", context.getString(R.string.bundle_id)));
            subData.add(new BasicNameValuePair("location_id", DealerData.getDealerNameById(context, storedDealer.id)));
            subData.add(new BasicNameValuePair("department_id", DepartmentManager.getServiceValue(context)));
            subData.add(new BasicNameValuePair("message_type", "schedule_service"));
            subData.add(new BasicNameValuePair("first_name", UserPrefs.getFirstName(context)));
            subData.add(new BasicNameValuePair("last_name", UserPrefs.getLastName(context)));
            subData.add(new BasicNameValuePair("email_address", UserPrefs.getEmail(context, "n/a")));
            subData.add(new BasicNameValuePair("phone_number", UserPrefs.getPhone(context, "n/a")));
            subData.add(new BasicNameValuePair("preferred_contact_method", contactMethods[UserPrefs.getPreferredContact(context)]));
			// Comment and notes are joined by a newline, and a null value becomes the text "null".
			subData.add(new BasicNameValuePair("comment", this.comment + "\n" + this.notes));
			
			// vehicle_vin comes from getEngine and is sent empty when that value is null or empty.
			if (vehicle.getEngine() != null && !vehicle.getEngine().equalsIgnoreCase(""))
			{
				subData.add(new BasicNameValuePair("vehicle_vin", vehicle.getEngine()));
			}
			else
			{
				subData.add(new BasicNameValuePair("vehicle_vin", ""));
			}
			
			// Year, make and model come from getDriveType, getFuelType and getDealerCode, in that
			// order.
			subData.add(new BasicNameValuePair("vehicle_year", vehicle.getDriveType()));
			subData.add(new BasicNameValuePair("vehicle_make", vehicle.getFuelType()));
			subData.add(new BasicNameValuePair("vehicle_model", vehicle.getDealerCode()));
			subData.add(new BasicNameValuePair("service_type", this.serviceType));
			subData.add(new BasicNameValuePair("requested_datetime", this.requestedDateTime));
			subData.add(new BasicNameValuePair("odometer", this.odometer));
			subData.add(new BasicNameValuePair("loaner", this.loaner));
			subData.add(new BasicNameValuePair("advisor_id", advisorId));
			subData.add(new BasicNameValuePair("platform_type", "Android"));
            
        	httpPost.setEntity(new UrlEncodedFormEntity(subData));     	
	        HttpResponse response = httpClient.execute(httpPost); 
	        
	        HttpEntity entity = response.getEntity();
	        
	        if (entity != null)
	           inputStream = entity.getContent();
        }
        catch (ClientProtocolException e)
	    {
	    	// Protocol and I/O errors return null instead of propagating.
	    	return null;
	    }
	    catch (IOException e) 
	    {
	    	return null;
	    } 
        
        return inputStream;
    }
    
    @Override
    protected Object doInBackground(Object[] parameters)
    {
		Thread.currentThread().setName("DevCenterData - OnSend (AsyncTask)");	
		
		// sent records whether a connection was available, not whether the message was delivered;
		// the false argument is passed through unchanged.
		sent = ConnectionHelper.checkConnectionWithAlert((Context)parameters[0], false);
		
		Thread.currentThread().setName("DevCenterData - SendMessage (AsyncTask)");
		if (sent)
		{
			sendMessage(parameters);
		}
		
		// Autoboxed to Boolean as the task result.
		return sent;
        
    }

}
