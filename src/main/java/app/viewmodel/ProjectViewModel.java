/*
 * Requests dashboard images for a project from the DashboardRepository singleton through
 * getDashboardImage, keeps the LiveData in dashboardImages and throws if it is null.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;
import app.repository.DashboardRepository;

public final class ProjectViewModel extends ViewModel {
   private LiveData dashboardImages = (LiveData)null;

   public final LiveData fetchDashboardImages(String project) {
      Intrinsics.checkNotNullParameter(project, "project");
      this.dashboardImages = DashboardRepository.INSTANCE.getDashboardImage(project);
      LiveData result = this.dashboardImages;
      Intrinsics.checkNotNull(result);
      return result;
   }
}
