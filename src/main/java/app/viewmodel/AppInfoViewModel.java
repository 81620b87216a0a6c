/*
 * Asks SplashRepository for an app's version data by app name and date-time, and keeps the
 * returned MutableLiveData in appInfo.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.repository.SplashRepository;

public final class AppInfoViewModel extends ViewModel {
    private MutableLiveData appInfo;

    public final MutableLiveData fetchAppInfo(String appName, String dateTime) {
        appInfo = SplashRepository.INSTANCE.fetchAppVersion(appName, dateTime);
        return appInfo;
    }
}
