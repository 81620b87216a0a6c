package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;
import app.repository.DashboardRepository;

/**
 * Holds one LiveData from DashboardRepository.getDashboardImage. A null result throws at
 * checkNotNull rather than reaching the caller.
 */
public final class ProjectViewModel extends ViewModel {
   private LiveData projectDetails = (LiveData)null;

   public final LiveData fetchProjectDetails(String project) {
      Intrinsics.checkNotNullParameter(project, "project");
      this.projectDetails = DashboardRepository.INSTANCE.getDashboardImage(project);
      LiveData result = this.projectDetails;
      Intrinsics.checkNotNull(result);
      return result;
   }
}
