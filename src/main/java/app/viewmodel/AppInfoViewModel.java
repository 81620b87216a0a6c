package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.v_2;

import app.repository.SplashRepository;

public final class AppInfoViewModel extends ViewModel {
    private v_2 appInfo;

    /**
     * There is no null check here, so a null from fetchAppVersion is stored and returned.
     */
    public final v_2 fetchAppInfo(String appName, String dateTime) {
        appInfo = SplashRepository.Companion.fetchAppVersion(appName, dateTime);
        return appInfo;
    }
}
