/*
 * Shows the signed-in user today's meal allocation and lets them confirm or cancel it. On view
 * creation it gets the activity-scoped MealViewModel, reads the stored username, requests the
 * allocation for the current date, and fills an image slider with fixed URLs. When the allocation
 * arrives with code "200", it is stored in mealInfo and drives the date, the menu text, the
 * rotating dish images and which of the confirm and cancel buttons stays visible. Each main button
 * opens a bottom sheet, and submitting it sends an order or cancel request through the view model
 * for mealInfo's date; the request's observer shows a toast and dismisses the sheet. One shared
 * Handler drives the image rotation and is cleared in onDestroyView.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.viewmodel.MealViewModel;

import app.factory.MealViewModelFactory;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.MealAllocationResponse;
import com.galrimex.salesforceapp.data.Model.OfferInfo;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import app.res.ResourceIds;

import app.util.Resource;
import app.util.ResourceStatus;
import app.util.Utility;
import com.galrimex.salesforceapp.R;

/**
 * Several fields here are read only through checks that throw UninitializedPropertyAccessException
 * while they are still null, so the order of setup calls in onCreateView and initData matters.
 */
public final class Frag_Apply_Meal extends Fragment {
   /**
    * Inflated layout root, set in onCreateView before anything else reads it; every view lookup in
    * this class goes through it.
    */
   private View rootView;
   /**
    * URLs for the offer slider; created empty in initData and filled by buildOfferInfo.
    */
   public ArrayList imageList;
   /**
    * Scoped to the host activity by initViewModel, so it is shared with other fragments of that
    * activity and outlives this fragment's view.
    */
   private MealViewModel mealViewModel;
   /**
    * Set only when the allocation response carries code "200"; both dialog submit handlers read
    * its date through getMealInfo, which throws until then.
    */
   public MealAllocationResponse mealInfo;
   /**
    * Username read from preferences in initData; a missing preference makes checkNotNull throw
    * before any request is sent.
    */
   public String user;
   /**
    * Plain text of the menu TextView after HTML rendering, kept for logging.
    */
   public String convertedMenuText;
   // Cache of looked-up views, cleared when the view is destroyed
   public Map findViewCache = new LinkedHashMap<>();
   /**
    * Dish image URLs that the rotating image views pick from at random; filled by bindMealInfo.
    */
   private ArrayList loopImages = new ArrayList<>();
   /**
    * One handler shared by all three rotations, so a single removeCallbacksAndMessages(null) stops
    * them all; the no-argument constructor binds it to the looper of the thread that constructs
    * the fragment.
    */
   private final Handler rotationHandler = new Handler();

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // attachToRoot is false because the fragment manager adds the returned view to container
      // itself.
      View view = inflater.inflate(R.layout.fragment_apply_meal, container, false);
      Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…y_meal, container, false)");
      this.rootView = view;
      // initData must run first: it creates the view model, sets user and creates the empty
      // imageList that buildOfferInfo appends to; the allocation result arrives later through its
      // observer.
      this.initData();
      this.bindOfferSlider(this.buildOfferInfo());
      View root = this.rootView;
      if(root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      ((Button)root.findViewById(ResourceIds.btnCancel)).setOnClickListener(v -> onCancelButtonClick(this, v));
      root = this.rootView;
      if(root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      ((Button)root.findViewById(ResourceIds.btnConfirm)).setOnClickListener(v -> onConfirmButtonClick(this, v));
      root = this.rootView;
      if(root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      // Returns the same view stored in rootView, which later lookups and both dialogs rely on.
      return root;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Drops the pending rotation runnables; without this they would keep reposting themselves
      // every four seconds after the view is gone.
      this.rotationHandler.removeCallbacksAndMessages(null);
      this.clearFindViewCache();
   }

   public void clearFindViewCache() {
      this.findViewCache.clear();
   }

   /**
    * Disables the button so a second tap cannot open a second dialog. Closing the dialog without
    * submitting enables it again.
    */
   private static final void onCancelButtonClick(Frag_Apply_Meal fragment, View view) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      View root = fragment.rootView;
      if(root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      ((Button)root.findViewById(ResourceIds.btnCancel)).setEnabled(false);
      fragment.showCancelDialog();
   }

   /**
    * Same pattern as onCancelButtonClick: the confirm button stays disabled until its sheet is
    * closed without submitting.
    */
   private static final void onConfirmButtonClick(Frag_Apply_Meal fragment, View view) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      View root = fragment.rootView;
      if(root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      ((Button)root.findViewById(ResourceIds.btnConfirm)).setEnabled(false);
      fragment.showConfirmDialog();
   }

   /**
    * The view model must exist before loadMealInfo uses it, and user must be set before it is
    * passed on; the request date is today's date formatted as yyyy-MM-dd.
    */
   private final void initData() {
      new MealViewModelFactory();
      this.initViewModel();
      Utility utility = Utility.instance;
      FragmentActivity activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      String username = utility.getPreference(activity, "username");
      Intrinsics.checkNotNull(username);
      this.setUser(username);
      this.loadMealInfo(this.getUser(), String.valueOf(utility.formatCurrentTime("yyyy-MM-dd")));
      // imageList is created here, after the request starts and before onCreateView calls
      // buildOfferInfo, which would otherwise throw on the unset field.
      this.setImageList(new ArrayList<>());
   }

   /**
    * Appends four fixed URLs to imageList and wraps that same list in an OfferInfo whose four
    * string fields are empty; a second call would append the four URLs again.
    */
   private final OfferInfo buildOfferInfo() {
      this.getImageList().add("https://firebasestorage.googleapis.com/v0/b/crown-sales-forces.appspot.com/o/Canteen-1.jpg?alt=media&token=271b4673-0c2a-4f13-acef-4cb69af45b6e");
      this.getImageList().add("https://firebasestorage.googleapis.com/v0/b/crown-sales-forces.appspot.com/o/Canteen-2.jpg?alt=media&token=e76ed5d1-ba56-482d-8922-f46afa7bb8e4");
      this.getImageList().add("https://firebasestorage.googleapis.com/v0/b/crown-sales-forces.appspot.com/o/Canteen-3.jpg?alt=media&token=a1ed626d-844a-4322-9be7-15ee40ae5e74");
      this.getImageList().add("https://firebasestorage.googleapis.com/v0/b/crown-sales-forces.appspot.com/o/Canteen-4.jpg?alt=media&token=3dc19fa6-23fb-452a-a558-b8027ceca3e0");
      return new OfferInfo("", "", "", "", this.getImageList());
   }

   /**
    * Subscribes to the allocation lookup for user and date; each emitted result is handled in
    * onMealInfoLoaded.
    */
   private final void loadMealInfo(String user, String date) {
      MealViewModel viewModel = this.mealViewModel;
      if(viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mealViewModel");
         viewModel = null;
      }

      // The observer is tied to the fragment's view lifecycle, and every call adds a new one. Its
      // callback calls requireActivity, so it must not run once the view is gone.
      viewModel.checkMealAllocation(user, date).observe(this.getViewLifecycleOwner(), result -> onMealInfoLoaded(this, (Resource)result));
   }

   /**
    * Only a SUCCESS with non-null data and code "200" stores and binds the allocation. Any other
    * code shows a "No data found" toast, null data does nothing, ERROR shows the message in a long
    * Toast, and every other status is ignored.
    */
   private static final void onMealInfoLoaded(Frag_Apply_Meal fragment, Resource resource) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      ResourceStatus status = resource.getStatus();
      switch(status) {
         case SUCCESS: {
            MealAllocationResponse response = (MealAllocationResponse)resource.getData();
            if(response != null) {
               // The code is matched with equals against the string "200", so a value with extra
               // characters or of another type does not match.
               if(Intrinsics.areEqual(response.getCode(), "200")) {
                  fragment.setMealInfo(response);
                  fragment.bindMealInfo(response);
                  break;
               }
               Utility utility = Utility.instance;
               FragmentActivity activity = fragment.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               utility.showToast(activity, "No data found", "Sorry, You don't have any meal info ", R.drawable.ic_toast_error, 0);
            }
            break;
         }
         case ERROR:
            Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }
   }

   /**
    * Fills the screen from one allocation: it formats the date, seeds the rotation list, starts
    * three rotations, renders the menu and picks which action button stays visible.
    */
   private final void bindMealInfo(MealAllocationResponse mealInfo) {
      // The date is parsed with pattern yyyy-MM-dd and reformatted as weekday, day.month.year with
      // a leading space; String.valueOf turns a null result into the text "null".
      String mealDate = String.valueOf(Utility.instance.changeDateFormat(mealInfo.getDate(), "yyyy-MM-dd", " EEE, dd.MMM.yyyy"));
      // All nine URLs are appended on every call, so a second successful load doubles the list
      // with duplicates; the random pick still works because the list is never empty once this
      // runs.
      this.loopImages.add("https://firebasestorage.googleapis.com/v0/b/crown-sales-forces.appspot.com/o/rice.png?alt=media&token=60be9259-e37e-4d48-a6a8-76669d492b53");
      this.loopImages.add("https://firebasestorage.googleapis.com/v0/b/crown-sales-forces.appspot.com/o/khichuri.jpg?alt=media&token=69eb254b-5d41-40a3-adfc-5b2357245bdd");
      this.loopImages.add("https://firebasestorage.googleapis.com/v0/b/crown-sales-forces.appspot.com/o/daal.png?alt=media&token=b4bf60bc-8acd-42aa-8250-809b9b4fb01c");
      this.loopImages.add("https://firebasestorage.googleapis.com/v0/b/crown-sales-forces.appspot.com/o/cucumber.jpg?alt=media&token=4a9ba101-21dd-4c07-a627-051694e13c7e");
      this.loopImages.add("https://firebasestorage.googleapis.com/v0/b/crown-sales-forces.appspot.com/o/beef_curry.png?alt=media&token=0b4d5da2-0dba-4aa1-ba90-f1d6d7562303");
      this.loopImages.add("https://firebasestorage.googleapis.com/v0/b/crown-sales-forces.appspot.com/o/chicken_curry.jpg?alt=media&token=7714614d-24e0-475e-9f1d-7580fa2fdd2d");
      this.loopImages.add("https://firebasestorage.googleapis.com/v0/b/crown-sales-forces.appspot.com/o/egg_curry.png?alt=media&token=cd4c8649-d8fc-401c-931d-786921a32325");
      this.loopImages.add("https://firebasestorage.googleapis.com/v0/b/crown-sales-forces.appspot.com/o/fish.png?alt=media&token=fde79e2e-f9a9-4c24-977b-d89679737f7f");
      this.loopImages.add("https://firebasestorage.googleapis.com/v0/b/crown-sales-forces.appspot.com/o/vajivorta.png?alt=media&token=6db99ce5-3674-4ac3-b298-279fdf28f0f2");
      View root = this.rootView;
      if(root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      // Each of the three views gets its own repeating runnable on the shared handler, so their
      // images change independently of each other.
      ImageView imgChicken = (ImageView)root.findViewById(ResourceIds.imgChicken);
      Intrinsics.checkNotNullExpressionValue(imgChicken, "rootView.imgChicken");
      this.startImageRotation(imgChicken);
      root = this.rootView;
      if(root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      ImageView imgEgg = (ImageView)root.findViewById(ResourceIds.imgEgg);
      Intrinsics.checkNotNullExpressionValue(imgEgg, "rootView.imgEgg");
      this.startImageRotation(imgEgg);
      root = this.rootView;
      if(root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      ImageView imgBeef = (ImageView)root.findViewById(ResourceIds.imgBeef);
      Intrinsics.checkNotNullExpressionValue(imgBeef, "rootView.imgBeef");
      this.startImageRotation(imgBeef);
      root = this.rootView;
      if(root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      ((TextView)root.findViewById(ResourceIds.txtDate)).setText(mealDate);
      // On API 24 and above the menu gets a label prefix and is parsed with flag 63,
      // Html.FROM_HTML_MODE_COMPACT; older versions parse the menu alone, without the prefix.
      root = this.rootView;
      if(root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      ((TextView)root.findViewById(ResourceIds.txtMenu)).setText(Build.VERSION.SDK_INT >= 24
            ? Html.fromHtml(" মেনু : " + mealInfo.getMenu(), 63)
            : Html.fromHtml(mealInfo.getMenu()));
      root = this.rootView;
      if(root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      // Reads the rendered text back, so HTML tags are already stripped; on API 24 and above the
      // stored text starts with the label prefix.
      this.setConvertedMenuText(((TextView)root.findViewById(ResourceIds.txtMenu)).getText().toString());
      Log.e("Frag_Meal", this.getConvertedMenuText());
      // The comparison ignores case: any status other than "Active", including null, hides the
      // cancel button and leaves confirm visible.
      if(!StringsKt.equals(mealInfo.getStatus(), "Active", false)) {
         root = this.rootView;
         if(root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            root = null;
         }

         ((Button)root.findViewById(ResourceIds.btnCancel)).setVisibility(View.GONE);
      } else if(!Intrinsics.areEqual(mealInfo.getStatus(), "")) {
         // A status of "Active" in any letter case reaches here; being non-empty, it hides the
         // confirm button and leaves cancel visible.
         root = this.rootView;
         if(root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            root = null;
         }

         ((Button)root.findViewById(ResourceIds.btnConfirm)).setVisibility(View.GONE);
      } else {
         root = this.rootView;
         if(root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            root = null;
         }

         ((Button)root.findViewById(ResourceIds.btnConfirm)).setVisibility(View.GONE);
         root = this.rootView;
         if(root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            root = null;
         }

         ((Button)root.findViewById(ResourceIds.btnCancel)).setVisibility(View.GONE);
      }
   }

   /**
    * Sends the meal order for user and date; the dialog is passed through so the result handler
    * can dismiss it.
    */
   private final void submitMeal(String user, String date, Dialog dialog) {
      MealViewModel viewModel = this.mealViewModel;
      if(viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mealViewModel");
         viewModel = null;
      }

      // One new observer per submit, tied to the fragment view's lifecycle.
      viewModel.orderMeal(user, date).observe(this.getViewLifecycleOwner(), result -> onMealOrderSubmitted(this, dialog, (Resource)result));
   }

   /**
    * The dialog is dismissed for a SUCCESS with non-null data, whatever its code, and on ERROR.
    */
   private static final void onMealOrderSubmitted(Frag_Apply_Meal fragment, Dialog dialog, Resource resource) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(dialog, "$dialog");
      ResourceStatus status = resource.getStatus();
      switch(status) {
         case SUCCESS: {
            CommonSaveResponse response = (CommonSaveResponse)resource.getData();
            // A SUCCESS with null data shows nothing and leaves the hidden sheet undismissed.
            if(response != null) {
               // Code "200" shows the confirmation toast; any other code shows the failure toast.
               if(Intrinsics.areEqual(response.getCode(), "200")) {
                  Utility utility = Utility.instance;
                  FragmentActivity activity = fragment.requireActivity();
                  Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                  utility.showToast(activity, "Successful", "Your meal order has bean confirmed", R.drawable.ic_toast_success, 1);
               } else {
                  Utility utility = Utility.instance;
                  FragmentActivity activity = fragment.requireActivity();
                  Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                  utility.showToast(activity, "Failed", "sorry, please try again after some times.", R.drawable.ic_toast_success, 1);
               }

               dialog.dismiss();
            }
            break;
         }
         case ERROR:
            Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            dialog.dismiss();
            break;
         default:
            break;
      }
   }

   /**
    * Turns each offer URL into a slide with an empty title, shown with FIT scaling; checkNotNull
    * throws if the offer carries no image list.
    */
   private final void bindOfferSlider(OfferInfo offer) {
      ArrayList images = new ArrayList<>();
      List<String> offerImages = offer.getOfferImages();
      Intrinsics.checkNotNull(offerImages);
      for(String image : offerImages) {
         images.add(new SlideModel(image, "", null));
      }

      View root = this.rootView;
      if(root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      ((ImageSlider)root.findViewById(ResourceIds.imageSlider)).setImageList(images, ScaleTypes.FIT);
   }

   /**
    * An empty URL is skipped and leaves the view as it was; otherwise the image is cropped to a
    * circle, shows the placeholder while loading, and is tied to the host activity's lifecycle
    * through Glide.with.
    */
   private final void loadImage(String url, ImageView imageView) {
      if(url.length() > 0) {
         ((RequestBuilder)((RequestBuilder)Glide.with(this.requireActivity()).load(url).circleCrop()).placeholder(R.drawable.meal_placeholder)).into(imageView);
      }
   }

   private final void initViewModel() {
      // ViewModelProviders.of with the activity returns the same instance on every call within
      // that activity, creating it once through the factory.
      this.mealViewModel = ViewModelProviders.of(this.requireActivity(), new MealViewModelFactory()).get(MealViewModel.class);
   }

   // Shows a random dish image after one second, then every four seconds
   private final void startImageRotation(final ImageView imageView) {
      final Handler handler = this.rotationHandler;
      handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            // Picks an index in 0 until size; with nine URLs that is 0 to 8. An empty list would
            // make random throw.
            int rands = RangesKt.random(RangesKt.until(0, Frag_Apply_Meal.this.getLoopImages().size()), Random.Default);
            // Loads an image only while the fragment still has a view; otherwise this tick is
            // skipped, but it is still reposted.
            if(Frag_Apply_Meal.this.getView() != null) {
               Frag_Apply_Meal fragment = Frag_Apply_Meal.this;
               Object image = fragment.getLoopImages().get(rands);
               Intrinsics.checkNotNullExpressionValue(image, "loopImages[rands]");
               Frag_Apply_Meal.loadRotatedImage(fragment, (String)image, imageView);
            }

            // Reposts itself, so after the first one-second delay each view changes every four
            // seconds until onDestroyView clears the handler.
            handler.postDelayed(this, 4000L);
         }
      }, 1000L);
   }

   /**
    * Static bridge that lets the anonymous Runnable reach the private loadImage.
    */
   public static final void loadRotatedImage(Frag_Apply_Meal fragment, String url, ImageView imageView) {
      fragment.loadImage(url, imageView);
   }

   /**
    * Builds the cancel bottom sheet. The close icon hides it and enables the main cancel button
    * again; a back press or an outside tap cancels it and does the same. Submitting leaves the
    * main button disabled.
    */
   private final void showCancelDialog() {
      View view = this.getLayoutInflater().inflate(R.layout.cancel_meal_dialog, (ViewGroup)null);
      Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…cancel_meal_dialog, null)");
      final BottomSheetDialog dialog = new BottomSheetDialog(this.requireContext());
      Window window = dialog.getWindow();
      // Both checks throw on a null window; the soft input mode lets the sheet resize when a
      // keyboard opens.
      Objects.requireNonNull(window);
      Intrinsics.checkNotNull(window);
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      Button btnCancel = (Button)view.findViewById(R.id.btnMealCancel);
      final ImageView btnClose = (ImageView)view.findViewById(R.id.imgMealClose);
      dialog.setContentView(view);
      dialog.setCancelable(true);
      dialog.show();
      // This is the same main-screen button that onCancelButtonClick disabled; the sheet's
      // listeners enable it again.
      final Button mainButton = (Button)this.rootView.findViewById(ResourceIds.btnCancel);
      dialog.setOnCancelListener(d -> mainButton.setEnabled(true));
      btnClose.setOnClickListener(v -> {
         onCancelDialogClose(dialog, v);
         mainButton.setEnabled(true);
      });
      btnCancel.setOnClickListener(v -> onCancelDialogSubmit(this, dialog, btnClose, v));
   }

   /**
    * Only hides the sheet; enabling the main button again is done by the click lambda that calls
    * this.
    */
   private static final void onCancelDialogClose(BottomSheetDialog dialog, View view) {
      Intrinsics.checkNotNullParameter(dialog, "$dialog");
      dialog.hide();
   }

   /**
    * Disables the close icon, sends the cancel request for the loaded allocation's date, then
    * hides the sheet at once; the request's observer dismisses it when the result arrives.
    * getMealInfo throws if no allocation with code "200" was loaded.
    */
   private static final void onCancelDialogSubmit(Frag_Apply_Meal fragment, BottomSheetDialog dialog, ImageView btnClose, View view) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(dialog, "$dialog");
      btnClose.setEnabled(false);
      fragment.requestCancel(fragment.getUser(), String.valueOf(fragment.getMealInfo().getDate()), dialog);
      dialog.hide();
   }

   /**
    * The cancel request goes through cancelMeal. The result is handled in
    * onMealCancelRequested.
    */
   private final void requestCancel(String user, String date, Dialog dialog) {
      MealViewModel viewModel = this.mealViewModel;
      if(viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mealViewModel");
         viewModel = null;
      }

      // Each submit adds one more observer, tied to the fragment view's lifecycle.
      viewModel.cancelMeal(user, date).observe(this.getViewLifecycleOwner(), result -> onMealCancelRequested(this, dialog, (Resource)result));
   }

   /**
    * Mirrors onMealOrderSubmitted: the toast depends on the "200" code, and the dialog is
    * dismissed for a SUCCESS with non-null data and on ERROR.
    */
   private static final void onMealCancelRequested(Frag_Apply_Meal fragment, Dialog dialog, Resource resource) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(dialog, "$dialog");
      ResourceStatus status = resource.getStatus();
      switch(status) {
         case SUCCESS: {
            CommonSaveResponse response = (CommonSaveResponse)resource.getData();
            // A SUCCESS with null data shows nothing and leaves the hidden sheet undismissed.
            if(response != null) {
               if(Intrinsics.areEqual(response.getCode(), "200")) {
                  Utility utility = Utility.instance;
                  FragmentActivity activity = fragment.requireActivity();
                  Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                  utility.showToast(activity, "Successful", "Your meal order has bean canceled", R.drawable.ic_toast_success, 1);
               } else {
                  Utility utility = Utility.instance;
                  FragmentActivity activity = fragment.requireActivity();
                  Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                  utility.showToast(activity, "Failed", "sorry, please try again after some times.", R.drawable.ic_toast_success, 1);
               }

               dialog.dismiss();
            }
            break;
         }
         case ERROR:
            Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            dialog.dismiss();
            break;
         default:
            break;
      }
   }

   /**
    * Works like showCancelDialog, but submitting disables the sheet's own confirm button rather
    * than its close icon.
    */
   private final void showConfirmDialog() {
      View view = this.getLayoutInflater().inflate(R.layout.confirm_meal_dialog, (ViewGroup)null);
      Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…onfirm_meal_dialog, null)");
      final BottomSheetDialog dialog = new BottomSheetDialog(this.requireContext());
      Window window = dialog.getWindow();
      Objects.requireNonNull(window);
      Intrinsics.checkNotNull(window);
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      final Button btnConfirm = (Button)view.findViewById(R.id.btnMealConfirm);
      ImageView btnClose = (ImageView)view.findViewById(R.id.imgMealClose);
      dialog.setContentView(view);
      dialog.setCancelable(true);
      dialog.show();
      final Button mainButton = (Button)this.rootView.findViewById(ResourceIds.btnConfirm);
      dialog.setOnCancelListener(d -> mainButton.setEnabled(true));
      btnClose.setOnClickListener(v -> {
         onConfirmDialogClose(dialog, v);
         mainButton.setEnabled(true);
      });
      btnConfirm.setOnClickListener(v -> onConfirmDialogSubmit(this, btnConfirm, dialog, v));
   }

   /**
    * Only hides the sheet; enabling the main confirm button again is done by the calling lambda.
    */
   private static final void onConfirmDialogClose(BottomSheetDialog dialog, View view) {
      Intrinsics.checkNotNullParameter(dialog, "$dialog");
      dialog.hide();
   }

   /**
    * Disabling btnConfirm blocks a second order from the same sheet while the request runs; the
    * sheet is hidden at once and dismissed later by onMealOrderSubmitted.
    */
   private static final void onConfirmDialogSubmit(Frag_Apply_Meal fragment, Button btnConfirm, BottomSheetDialog dialog, View view) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(dialog, "$dialog");
      btnConfirm.setEnabled(false);
      fragment.submitMeal(fragment.getUser(), String.valueOf(fragment.getMealInfo().getDate()), dialog);
      dialog.hide();
   }

   /**
    * Throws UninitializedPropertyAccessException until bindMealInfo has stored the menu text; the
    * return after the throw call is never reached.
    */
   public final String getConvertedMenuText() {
      String text = this.convertedMenuText;
      if(text != null) {
         return text;
      }
      Intrinsics.throwUninitializedPropertyAccessException("convertedMenuText");
      return null;
   }

   /**
    * Throws until initData creates the list.
    */
   public final ArrayList getImageList() {
      ArrayList list = this.imageList;
      if(list != null) {
         return list;
      }
      Intrinsics.throwUninitializedPropertyAccessException("imageList");
      return null;
   }

   /**
    * Never null, because the list is created together with the fragment.
    */
   public final ArrayList getLoopImages() {
      return this.loopImages;
   }

   /**
    * Throws until an allocation with code "200" has been stored, which guards both dialog submit
    * paths.
    */
   public final MealAllocationResponse getMealInfo() {
      MealAllocationResponse info = this.mealInfo;
      if(info != null) {
         return info;
      }
      Intrinsics.throwUninitializedPropertyAccessException("mealInfo");
      return null;
   }

   /**
    * Throws until initData has stored the username.
    */
   public final String getUser() {
      String value = this.user;
      if(value != null) {
         return value;
      }
      Intrinsics.throwUninitializedPropertyAccessException("user");
      return null;
   }

   /**
    * Each setter rejects null by throwing, so once a field is set its getter's uninitialized check
    * always passes.
    */
   public final void setConvertedMenuText(String value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.convertedMenuText = value;
   }

   public final void setImageList(ArrayList value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.imageList = value;
   }

   public final void setMealInfo(MealAllocationResponse value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.mealInfo = value;
   }

   public final void setUser(String value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.user = value;
   }
}
