/*
 * Builds an expense claim form with two dropdowns, an image attach icon and a submit button. The
 * dropdowns are filled from fixed lists, and the first entry of each is a prompt shown as the
 * starting text. Attaching opens the system document picker for images. The result handler
 * resolves each returned URI to a file through FileUtils, replaces the images list and redraws up
 * to three previews. Submitting checks only how many images are attached, which must be one to
 * three, then shows a success toast and navigates to the customer profile destination.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import androidx.navigation.Navigation;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galrimex.salesforceapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.res.ResourceIds;
import app.util.FileUtils;
import app.util.Utility;

public final class Frag_Expense_Claim extends Fragment {
   /**
    * Rebuilt by setupExpenseTypes on each view creation; index 0 holds the prompt text.
    */
   public ArrayList expenseType;
   public ArrayList modeOfTransport;
   public View rootView;
   /**
    * Passed to the picker and checked in onActivityResult to recognise its result.
    */
   private final int imageRequestCode = 200;
   /**
    * Files from the latest pick only; each handled result replaces the list. Submit validation and
    * the previews both read its size.
    */
   private ArrayList images = new ArrayList();
   // Cleared when the view is destroyed.
   public Map cache = new LinkedHashMap();

   /**
    * A new list is built on each call, so calling again does not duplicate entries. The prompt at
    * index 0 is written into the field as its starting text.
    */
   private final void setupExpenseTypes(AutoCompleteTextView autoCompleteTextView) {
      this.setExpenseType(new ArrayList());
      this.getExpenseType().add("Select Expense Type");
      this.getExpenseType().add("Breakfast");
      this.getExpenseType().add("Convenience");
      this.getExpenseType().add("Daily Allowance");
      this.getExpenseType().add("Dinner");
      this.getExpenseType().add("Fuel Cost");
      this.getExpenseType().add("Hotel Rent");
      this.getExpenseType().add("Transport Allowance");
      this.getExpenseType().add("Toll Fee");
      ArrayAdapter adapter = new ArrayAdapter(this.requireContext(), android.R.layout.simple_dropdown_item_1line, this.getExpenseType());
      autoCompleteTextView.setText((CharSequence) this.getExpenseType().get(0));
      autoCompleteTextView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
   }

   /**
    * Same scheme as setupExpenseTypes, with the transport prompt at index 0.
    */
   private final void setupTransportModes(AutoCompleteTextView autoCompleteTextView) {
      this.setModeOfTransport(new ArrayList());
      this.getModeOfTransport().add("Select Mode of Transport");
      this.getModeOfTransport().add("Bus");
      this.getModeOfTransport().add("Rickshaw");
      this.getModeOfTransport().add("CNG");
      this.getModeOfTransport().add("Bike");
      ArrayAdapter adapter = new ArrayAdapter(this.requireContext(), android.R.layout.simple_dropdown_item_1line, this.getModeOfTransport());
      autoCompleteTextView.setText((CharSequence) this.getModeOfTransport().get(0));
      autoCompleteTextView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
   }

   /**
    * Opens the picker; the chosen images come back through onActivityResult.
    */
   private static final void onAttachClick(Frag_Expense_Claim this$0, View it) {
      this$0.openDocumentPicker();
   }

   /**
    * Only the image count matters. Zero, or more than three (for example four picked images),
    * shows a warning and stays on the form. One to three shows a success toast and then navigates.
    */
   private static final void onSubmitClick(Frag_Expense_Claim this$0, View it) {
      if (this$0.images.size() == 0) {
         Utility utility = Utility.INSTANCE;
         FragmentActivity activity = this$0.requireActivity();
         utility.showToast(activity, "Proper documents required", "Please attach valid documents for your expense claim", R.drawable.icon_warning, 0);
      } else if (this$0.images.size() > 3) {
         Utility utility = Utility.INSTANCE;
         FragmentActivity activity = this$0.requireActivity();
         utility.showToast(activity, "Proper documents required", "Please provide maximum three images", R.drawable.icon_warning, 0);
      } else {
         Utility utility = Utility.INSTANCE;
         FragmentActivity activity = this$0.requireActivity();
         utility.showToast(activity, "Successful", "Your expense claim successfully processed", R.drawable.ic_correct, 1);
         FragmentActivity hostActivity = this$0.requireActivity();
         // The NavController is looked up from the view tb1_expense in the host activity, so that
         // view must be in the activity's layout when submit runs.
         Navigation.findNavController(hostActivity, R.id.tb1_expense).navigate(R.id.nav_customer_profile);
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_expense_claim, container, false);
      this.setRootView(view);
      AutoCompleteTextView expenseView = (AutoCompleteTextView)this.getRootView().findViewById(ResourceIds.acExpense);
      this.setupExpenseTypes(expenseView);
      // Both dropdowns are filled before the click listeners are attached.
      this.setupTransportModes((AutoCompleteTextView)this.getRootView().findViewById(ResourceIds.acTransport));
      ((ImageView)this.getRootView().findViewById(ResourceIds.imgAttach)).setOnClickListener((clicked) -> {
         onAttachClick(Frag_Expense_Claim.this, clicked);
      });
      ((Button)this.getRootView().findViewById(ResourceIds.btnSubmit)).setOnClickListener((clicked) -> {
         onSubmitClick(Frag_Expense_Claim.this, clicked);
      });
      return this.getRootView();
   }

   // Collects the picked images (single or multiple) and shows up to three previews.
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only a RESULT_OK (-1) answer to this fragment's picker request is handled. A cancel, or
      // any other request code, goes to the final else and shows the failure toast.
      if (resultCode == -1 && requestCode == this.imageRequestCode && data != null) {
         // The list is replaced before the result is read, so each pick starts from zero files.
         this.images = new ArrayList();
         // Multiple selection returns ClipData; a single pick may arrive only as getData, which is
         // checked second.
         if (data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            int itemCount = clipData.getItemCount();

            for(int i = 0; i < itemCount; ++i) {
               // Each URI is resolved to a file path by FileUtils. An exception on one item shows
               // its message and the loop goes on, so the list can end up shorter than itemCount.
               ClipData itemClipData = data.getClipData();
               Uri imageURI = itemClipData.getItemAt(i).getUri();
               File targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

               try {
                  targetDir.mkdirs();
                  String destinationFile = FileUtils.INSTANCE.getPath(this.requireContext(), imageURI);
                  File file = new File(destinationFile);
                  this.images.add(file);
               } catch (Exception e) {
                  Toast.makeText(this.requireContext(), e.getMessage(), Toast.LENGTH_LONG).show();
               }
            }
         } else if (data.getData() != null) {
            // Single-image branch; it resolves the one URI the same way as one loop step above.
            Uri uri = data.getData();
            String imgPath = uri.getPath();
            Log.e("imagePath", imgPath);
            Uri imageURI = data.getData();
            File targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            try {
               targetDir.mkdirs();
               String destinationFile = FileUtils.INSTANCE.getPath(this.requireContext(), imageURI);
               File file = new File(destinationFile);
               this.images.add(file);
            } catch (Exception e) {
               Toast.makeText(this.requireContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
         } else {
            // Neither ClipData nor a data URI: images stays empty, so the preview update below
            // clears all slots.
            Utility utility = Utility.INSTANCE;
            FragmentActivity activity = this.requireActivity();
            utility.showToast(activity, "Failed", "Please do long press and select minimum one photo ", R.drawable.icon_warning, 2);
         }

         // Previews are redrawn after every handled result; a failure while decoding is caught and
         // reported as a toast.
         try {
            View view = this.getRootView();
            this.updateImagePreviews(view);
         } catch (Exception e) {
            Utility utility = Utility.INSTANCE;
            FragmentActivity activity = this.requireActivity();
            utility.showToast(activity, "Failed", "Can't process image,please try again after some times", R.drawable.icon_warning, 2);
         }
      } else {
         Utility utility = Utility.INSTANCE;
         FragmentActivity activity = this.requireActivity();
         utility.showToast(activity, "Failed", "Sorry, documents selection failed", R.drawable.icon_warning, 2);
      }

   }

   /**
    * Asks the system document picker for openable image documents with multiple selection allowed;
    * the answer arrives in onActivityResult under imageRequestCode.
    */
   private final void openDocumentPicker() {
      Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
      intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
      intent.addCategory("android.intent.category.OPENABLE");
      intent.setType("image/*");
      this.startActivityForResult(intent, this.imageRequestCode);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearCache();
   }

   public void clearCache() {
      this.cache.clear();
   }

   /**
    * Previews are drawn only for 1 to 3 images. All three slots are cleared first, so with 0 or
    * 4 or more nothing is shown, and slots beyond the current count stay empty.
    */
   private final void updateImagePreviews(View v) {
      ((ImageView)v.findViewById(ResourceIds.expenseimg1)).setImageBitmap((Bitmap)null);
      ((ImageView)v.findViewById(ResourceIds.expenseimg2)).setImageBitmap((Bitmap)null);
      ((ImageView)v.findViewById(ResourceIds.expenseimg3)).setImageBitmap((Bitmap)null);
      if (this.images == null || this.images.size() < 1) {
         return;
      }

      switch (this.images.size()) {
         case 1: {
            File imgFile = (File)this.images.get(0);
            ImageView imageView = (ImageView)v.findViewById(ResourceIds.expenseimg1);
            this.setImagePreview(imgFile, imageView);
            break;
         }
         case 2: {
            File imgFile1 = (File)this.images.get(0);
            ImageView imageView1 = (ImageView)v.findViewById(ResourceIds.expenseimg1);
            this.setImagePreview(imgFile1, imageView1);
            File imgFile2 = (File)this.images.get(1);
            ImageView imageView2 = (ImageView)v.findViewById(ResourceIds.expenseimg2);
            this.setImagePreview(imgFile2, imageView2);
            break;
         }
         case 3: {
            File imgFile1 = (File)this.images.get(0);
            ImageView imageView1 = (ImageView)v.findViewById(ResourceIds.expenseimg1);
            this.setImagePreview(imgFile1, imageView1);
            File imgFile2 = (File)this.images.get(1);
            ImageView imageView2 = (ImageView)v.findViewById(ResourceIds.expenseimg2);
            this.setImagePreview(imgFile2, imageView2);
            File imgFile3 = (File)this.images.get(2);
            ImageView imageView3 = (ImageView)v.findViewById(ResourceIds.expenseimg3);
            this.setImagePreview(imgFile3, imageView3);
            break;
         }
         default:
            return;
      }

   }

   /**
    * The view is cleared first so that a missing file shows empty rather than the previous bitmap.
    * The file is decoded with a sample size fitted to the view, or to the screen if the view has
    * no size yet.
    */
   private final void setImagePreview(File imgFile, ImageView imageView) {
      imageView.setImageBitmap((Bitmap)null);
      if (imgFile.exists()) {
         imageView.setImageBitmap(Utility.instance.decodeFitted(imgFile, imageView));
      }

   }

   public final ArrayList getExpenseType() {
      return this.expenseType;
   }

   public final void setExpenseType(ArrayList expenseType) {
      this.expenseType = expenseType;
   }

   public final ArrayList getModeOfTransport() {
      return this.modeOfTransport;
   }

   public final void setModeOfTransport(ArrayList modeOfTransport) {
      this.modeOfTransport = modeOfTransport;
   }

   public final View getRootView() {
      return this.rootView;
   }

   public final void setRootView(View rootView) {
      this.rootView = rootView;
   }
}
