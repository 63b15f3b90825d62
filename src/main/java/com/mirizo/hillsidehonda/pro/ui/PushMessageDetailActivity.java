/*
 * Shows one push message passed in the intent and records its key in the pushMessages table when
 * opened. populateView pulls object and iframe embeds out of the body and marks known video hosts.
 * It fetches YouTube thumbnails into a gallery and replaces each video embed with placeholder
 * text. It then turns newlines, tabs and bare URLs into HTML for the WebView. It also picks the
 * action button's label and click listener from the message's button URL, category and detail. The
 * options menu offers going home, dialling with a runtime CALL_PHONE permission check, and sharing
 * a text summary.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.PushMessageDatabase;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.adapters.ThumbnailGalleryAdapter;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.image.PermissionHelper;
import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class PushMessageDetailActivity extends AppCompatActivity {

    /**
     * Replaced in onCreate by the "pushMessage" extra; every later step reads that instance.
     */
    PushMessage pushMessage = new PushMessage();

    Gallery gallery;
    WebView webView;
    TextView subjectView;
    LinearLayout messageLayout;
    TextView actionButton;
    View actionStrut;
    Context context;
    String pendingText;

    /**
     * Raw embed fragments from the body, filled by populateView. videoUrls gets one entry per
     * video embed whose src could be cut out. thumbnails gets one bitmap per YouTube fetch that
     * succeeds. So the three lists are not index-aligned.
     */
    List embedHtmlList;
    List videoUrls;
    List thumbnails;

    //boolean flag in order to determine whether or not piece of HTML is a video
    boolean[] isVideoFlags;

    /**
     * Inserted in the body wherever a video embed was removed.
     */
    final String videoPlaceholder = "<br/>See video below<br/>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shared_pushmessageview);
        this.context = this;
        ActionBarHelper.setup(context, false, "Push Message Detail");
        AnalyticsTracker.trackScreenView(context, "Push Message Detail");
        subjectView = (TextView) findViewById(R.id.proPostBoardMessageDetailSubject);
        messageLayout = (LinearLayout) findViewById(R.id.proPostBoardMessageDetailMessage);

        pushMessage = getIntent().getParcelableExtra("pushMessage");

        PushMessageDatabase dbaccess = new PushMessageDatabase(context);
        SQLiteDatabase db = dbaccess.getWritableDatabase();

        // Strips colons and plus signs from sentDate and appends the result to messageId to form
        // the stored key. For example, id 42 with a sentDate ending in 12:00+01 gives a key ending
        // in 42…120001.
        String dateNoDashes = pushMessage.sentDate.replace(":", "");
        String dateNoPlus = dateNoDashes.replace("+", "");

        ContentValues values = new ContentValues();
        values.put("messageId", pushMessage.messageId + dateNoPlus);
        // The row holds only this key; it is written on every open, before the view is built, and
        // the database is closed right after.
        db.insert("pushMessages", null, values);

        db.close();

        boolean showInsteadOfReload = getIntent().getBooleanExtra("RELOAD_MESSAGES", false);
        if(showInsteadOfReload) {
            // With the RELOAD_MESSAGES extra true, the download task is started and populateView
            // is not called here; the extra defaults to false, which populates the view directly.
            new PushMessageDownloadTask(this, (byte) 0).execute();
        }else {
            populateView();
        }

    }

    /**
     * Builds the whole detail view from pushMessage. It collects the embeds and video thumbnails,
     * sets up the action and attachment buttons, and rewrites the body into HTML for the WebView.
     * It then fills the gallery in thumbnail order.
     */
    void populateView(){
        gallery = (Gallery) findViewById(R.id.pushMessageDetailGallery);
        // The gallery stays hidden unless at least one embed matches a video host below.
        gallery.setVisibility(View.GONE);

        ActionBarHelper.setup(this, true, pushMessage.subject);

        String msg = pushMessage.body;

        //Collecting every <object> and <iframe> block embedded in the message body
        embedHtmlList = new ArrayList();
        videoUrls = new ArrayList();
        thumbnails = new ArrayList();
        String[][] tags = new String[][]{
                new String[]{"<object", "</object>"},
                new String[]{"<iframe", "</iframe>"}
        };
        // tags[0].length is 2, the size of the first pair, which here equals the number of tag
        // pairs, so both the object and iframe rows are visited.
        for(int i = 0; i < tags[0].length; i++){
            if(msg.contains(tags[i][0])){
                // split drops the opening tag, so it is added back before cutting each piece off
                // at the end of its closing tag. For example, the pieces of a<iframe x></iframe>b
                // become <iframe x></iframe>. Pieces without a closing tag, such as the text
                // before the first tag, are skipped.
                String[] temp = msg.split(tags[i][0]);
                for(int j = 0; j < temp.length; j++){
                    if(temp[j].contains(tags[i][1])){
                        temp[j] = tags[i][0] + temp[j];
                        int n = temp[j].indexOf(tags[i][1]);
                        embedHtmlList.add(temp[j].substring(0, n + tags[i][1].length()));
                    }
                }
            }
        }


        //Gallery of thumbnails for video previews
        //Also won't display if the current push message has no videos
        isVideoFlags = new boolean[embedHtmlList.size()];
        for(int i = 0; i < embedHtmlList.size(); i++){

            // The host is matched as a plain substring anywhere in the embed HTML, not only in its
            // src.
            if (((String) embedHtmlList.get(i)).contains("youtube")
                    || ((String) embedHtmlList.get(i)).contains("vimeo")
                    || ((String) embedHtmlList.get(i)).contains("dailymotion")
                    || ((String) embedHtmlList.get(i)).contains("veoh")) {

                gallery.setVisibility(View.VISIBLE);
                isVideoFlags[i] = true;

                try {
                    // 5 is the length of src=" so the URL starts just after the opening quote and
                    // ends at the next quote. Any exception is logged and no URL is added for this
                    // embed.
                    int s = ((String) embedHtmlList.get(i)).indexOf("src=\"");
                    int e = ((String) embedHtmlList.get(i)).indexOf("\"", 5 + s);
                    videoUrls.add(((String) embedHtmlList.get(i)).substring(5 + s, e));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (((String)embedHtmlList.get(i)).contains("youtube")) {

                    String videoId = "";

                    // Works on the URL just added. An embed URL ending in /embed/abc?rel=0 gives
                    // abc?rel=0, and cutting at '?' leaves abc, which fills the VIDEO_ID slot of
                    // the thumbnail image URL.
                    if (((String) videoUrls.get(videoUrls.size() - 1)).contains("embed")) {
                        videoId = ((String) videoUrls.get(videoUrls.size() - 1)).replaceAll("https?://www\\.youtube\\.com/embed/", "");
                    } else {
                        videoId = ((String) videoUrls.get(videoUrls.size() - 1)).replaceAll("https?://www\\.youtube\\.com/v/", "");
                    }

                    if (videoId.contains("?")) {
                        videoId = videoId.substring(0, videoId.indexOf('?'));
                    }

                    String url = "http://img.youtube.com/vi/VIDEO_ID/0.jpg";
                    url = url.replace("VIDEO_ID", videoId);

                    ThumbnailTask task = new ThumbnailTask(this, (byte) 0);
                    try {
                        // get() waits for the task's result, so populateView does not go on until
                        // each thumbnail arrives. An interrupted or failed fetch is logged and no
                        // bitmap is added.
                        Bitmap thumbnail = (Bitmap) task.execute(url).get();
                        thumbnails.add(thumbnail);
                    } catch (InterruptedException | ExecutionException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Other video hosts are still flagged, so their embed is replaced by the
                    // placeholder, but they get no thumbnail and each one shows this toast.
                    Toast.makeText(this, "Contains unsupported video format", Toast.LENGTH_LONG).show();
                }

            }
        }


        TextView btnHeaderText = (TextView) findViewById(R.id.pushMessageDetailAttachmentBtnHeader);
        btnHeaderText.setText("View Attachment");

        actionButton = (TextView) findViewById(R.id.pushMessageActionButton);
        actionStrut = findViewById(R.id.pushMessageActionHorizontalStrut);

        PushMessage pm = pushMessage;
        // && binds tighter than ||, so the first term means a non-null, non-empty buttonUrl. The
        // remaining fields are dereferenced directly and must not be null.
        boolean canShowButton = pm.buttonUrl != null && pm.buttonUrl.length() > 0
                || !pm.detail.equalsIgnoreCase("")
                || pm.category.equalsIgnoreCase("service")
                || !pm.phone.equalsIgnoreCase("")
                || !pm.email.equalsIgnoreCase("")
                || !pm.website.equalsIgnoreCase("")
                || !pm.address.equalsIgnoreCase("")
                || !pm.mapUrl.equalsIgnoreCase("");

        if (canShowButton) {
            actionButton.setVisibility(View.VISIBLE);
            actionStrut.setVisibility(View.VISIBLE);

            String category = pm.category;
            String detail = pm.detail;

            String suggestedButtonLabel = "";

            // A button URL always takes its own buttonText. Otherwise, a "Service" category with
            // empty detail gives "Schedule Service", a sales category with empty detail gives
            // "View Inventory", and anything else gives "View Website".
            if(pushMessage.buttonUrl != null && pushMessage.buttonUrl.length() > 0){
                suggestedButtonLabel = pushMessage.buttonText;
            } else {

                if (category.equalsIgnoreCase("sales") && detail.equalsIgnoreCase("")){
                    suggestedButtonLabel = "View Inventory";
                } else if (category.equalsIgnoreCase("service") && detail.equalsIgnoreCase("")){
                    suggestedButtonLabel = "Schedule Service";
                } else {
                    suggestedButtonLabel = "View Website";
                }
            }
            actionButton.setText(suggestedButtonLabel);

        } else {
            // The strut is shown in both branches; only the button itself is hidden.
            actionStrut.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
        }

        String category = pushMessage.category;
        String detail = pushMessage.detail;

        // The listener is chosen from category and detail only, not buttonUrl, so a sales message
        // with empty detail opens inventory search whatever label was set above. A listener is
        // attached even when the button is hidden.
        if (category.equalsIgnoreCase("sales") && detail.equalsIgnoreCase("")) {
            actionButton.setOnClickListener(new InventorySearchClickListener(this, pushMessage));
        } else if (category.equalsIgnoreCase("service") && detail.equalsIgnoreCase("")) {
            actionButton.setOnClickListener(new ScheduleServiceClickListener(this, pushMessage));
        } else {
            actionButton.setOnClickListener(new PushUrlClickListener(this, pushMessage));
        }

        RelativeLayout attachmentBtn = (RelativeLayout) findViewById(R.id.pushMessageDetailAttachmentBtn);

        // Only this exact attachment path hides the button; the click listener is attached
        // regardless.
        if(pushMessage.attachment.equals("/attachments/original/missing.png")) {
            attachmentBtn.setVisibility(View.GONE);
        }
        attachmentBtn.setOnClickListener(new PushAttachmentClickListener(this));

        subjectView.setText(pushMessage.subject);
        webView =(WebView)findViewById(R.id.pushMessageDetailWebView);
        webView.setWebViewClient(new PushMessageWebViewClient(this));
        String finalMessage = pushMessage.body;

        // A null or empty body falls back to the subject as the displayed text.
        if (finalMessage == null || finalMessage.length() == 0){
            finalMessage = pushMessage.subject;
        }


        //Replacing each video embed with placeholder text, since the videos
        //are shown in the thumbnail gallery instead
        for(int i = 0; i < embedHtmlList.size(); i++) {
            // Embed replacement must come before the newline and tab rewriting, because the stored
            // fragments were taken from the raw body and would no longer match once changed.
            // Non-video embeds stay in the HTML.
            if(isVideoFlags[i]) {
                finalMessage = finalMessage.replace((String)embedHtmlList.get(i), videoPlaceholder);
            }
        }


        finalMessage = finalMessage.replace("\n", "<br/>");
        finalMessage = finalMessage.replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        final String regexStr = "(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        // $0 is the whole match, so each bare URL becomes an anchor whose href and text are both
        // that URL. The final character class keeps a trailing period or comma out of the link.
        finalMessage = finalMessage.replaceAll(regexStr, "<a href=\"$0\">$0</a>");
        String mime = "text/html";
        String encoding = "UTF-8";
        // With a null base URL, relative links in the body have nothing to resolve against.
        webView.loadDataWithBaseURL(null, finalMessage, mime, encoding, null);

        // Gallery positions follow the thumbnails list, which holds only successfully fetched
        // YouTube images, not every embed.
        Bitmap[] thumbnailsArray = new Bitmap[thumbnails.size()];
        for (int i = 0; i < thumbnailsArray.length; i++) {
            thumbnailsArray[i] = (Bitmap) thumbnails.get(i);
        }

        ThumbnailGalleryAdapter adapter = new ThumbnailGalleryAdapter(this, thumbnailsArray);
        gallery.setAdapter(adapter);

        gallery.setOnItemClickListener(new PushAttachmentItemClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.push_message_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // Home opens the tab activity on tab 2.
                Intent intent = new Intent(context, ActionBarTabs.class);
                intent.putExtra("tab", 2);
                startActivity(intent);
                return true;
            case R.id.menu_pm_detail_phone:
                if (AppUtils.hasSystemFeature2(context, PackageManager.FEATURE_TELEPHONY)) {
                    // The runtime request happens only on API 23 and up when the permission is
                    // missing; older versions, or an existing grant, dial straight away. The
                    // result comes back with request code 1 in onRequestPermissionsResult.
                    if ((ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{Manifest.permission.CALL_PHONE}, 1);
                    } else {
                        dialPhoneNumber();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.menu_pm_detail_share:

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, pushMessage.subject);

                String eventDescription = "";

                // The share text is the body, then the detail on a new line, then the share link.
                // The link is added only when body or detail gave some text, so with both empty
                // the text is empty.
                if(pushMessage.body != null && ! pushMessage.body.equalsIgnoreCase("")) {
                    eventDescription += pushMessage.body;
                }

                if(pushMessage.detail != null && ! pushMessage.detail.equalsIgnoreCase("")) {
                    if(eventDescription.length() > 0){
                        eventDescription += "\n";
                    }
                    eventDescription += pushMessage.detail;
                }



                if(eventDescription.length() > 0){
                    eventDescription += "\n";
                    eventDescription += pushMessage.shareLink;
                }

                sendIntent.putExtra(Intent.EXTRA_TEXT, eventDescription);
                startActivity(Intent.createChooser(sendIntent, "Share with"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, ActionBarTabs.class);
        i.putExtra("tab", 2);
        // CLEAR_TOP reuses an existing tab activity in the task, and super then finishes this
        // activity.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        super.onBackPressed();
    }

    private void dialPhoneNumber() {
        String number = "";
        // A non-empty buttonUrl is dialled as the number; otherwise the stored dealer's phone is
        // used. The last string passed to AlertHelper.dial carries the message id, subject and
        // number.
        if (pushMessage.buttonUrl != null && pushMessage.buttonUrl.length() > 0) {
            number = pushMessage.buttonUrl;
        } else {
            number = DealerData.getStoredDealer(context).phoneNumber;
        }
        AlertHelper.dial(context, number, "push_message_detail", "button_press", "dial_phone_number/message_id="+pushMessage.messageId+"/subject="+pushMessage.subject+"/number="+number);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty results mean the permission request was cancelled
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is checked, and the request code is not compared, so any granted
        // result dials. A denial goes to PermissionHelper together with its request code.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dialPhoneNumber();
        } else {
            PermissionHelper.handlePermissionResult(context, requestCode, permissions[0], false);
        }
    }

    /**
     * Starts the tab activity with the OPEN_POSTBOARD action and no tab extra.
     */
    static void openPostBoard(PushMessageDetailActivity activity) {
        Intent intent = new Intent(activity.context, ActionBarTabs.class);
        intent.setAction("OPEN_POSTBOARD");
        activity.startActivity(intent);
    }
}
