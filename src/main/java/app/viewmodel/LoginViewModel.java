/*
 * Passes an id, password, device id and token to the LoginRepository singleton, keeps the returned
 * LiveData in loginResult and throws if it is null.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;
import app.repository.LoginRepository;

public final class LoginViewModel extends ViewModel {
   private LiveData loginResult;

   public final LiveData login(String id, String pass, String deviceId, String token) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(pass, "pass");
      Intrinsics.checkNotNullParameter(deviceId, "deviceId");
      Intrinsics.checkNotNullParameter(token, "token");
      // Each login call replaces loginResult, so only the latest LiveData is kept.
      this.loginResult = LoginRepository.INSTANCE.login(id, pass, deviceId, token);
      LiveData result = this.loginResult;
      Intrinsics.checkNotNull(result);
      return result;
   }
}
