/*
 * Runs once when the menu is built. Unless offline mode is on, it downloads the dealer's main
 * background and the manufacturer icons into app storage off the UI thread. Afterwards, on the UI
 * thread, it shows the main background only if the menu is still in main mode.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.os.AsyncTask;

import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.DepartmentManager;
import com.mirizo.hillsidehonda.pro.logic.models.CatalogItem;

import java.util.ArrayList;

final class DownloadBackgroundTask extends AsyncTask {
    final ContactUsMenu menu;

    private DownloadBackgroundTask(ContactUsMenu contactUsMenu) {
        this.menu = contactUsMenu;
    }

    DownloadBackgroundTask(ContactUsMenu x0, byte b) {
        this(x0);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        // If the user has opened a department in the meantime, the main image is not shown, so it
        // does not replace the department background.
        if (this.menu.isMainDept) {
            this.menu.loadMainImage();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Thread.currentThread().setName("ContactUsMenuManger - DownloadBackgroundImages (AsyncTask)");
        boolean offline = UserPrefs.isOfflineMode(this.menu.context);
        boolean refresh = UserPrefs.isRefreshRequired(this.menu.context);
        if (!offline) {
            String bgImageLocation = "bgLoc" + this.menu.mainDept.id + ".png";
            // The main background is skipped only when its file already exists and
            // isRefreshRequired is true; in every other case it is downloaded again.
            if (!this.menu.fileExists(bgImageLocation) || !refresh) {
                this.menu.downloadMainBackground();
            }
            String imageLocation;
            ArrayList<CatalogItem> departments = (ArrayList<CatalogItem>) DepartmentManager.getDepartments(this.menu.context);
            // With no departments, the main background's file name is checked instead.
            if (departments == null || departments.size() <= 0) {
                imageLocation = bgImageLocation;
            } else {
                imageLocation = "bgLoc" + DealerData.getStoredDealer(this.menu.context).id + "Dept" + departments.get(0).id + ".png";
            }
            // the first department's image decides whether the manufacturer icons are fetched again
            if (!this.menu.fileExists(imageLocation) || !refresh) {
                this.menu.downloadManufacturerIcons();
            }
        }
        return null;
    }
}
