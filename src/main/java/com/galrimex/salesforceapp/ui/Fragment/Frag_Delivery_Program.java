/*
 * Builds a delivery program for the retailer saved in shared preferences. It loads that retailer's
 * dealer, then the dealer's open delivery orders, lets the user move orders into a staged list
 * with a quantity and two addresses, and submits the staged list as JSON. Control runs as a chain
 * of LiveData callbacks: onCreateView starts fetchDealer, a found dealer triggers
 * fetchDeliveryOrders, and that result fills the horizontal product list. Tapping a product opens
 * a bottom sheet where choosing a source location fetches stock and unlocks the quantity field; a
 * valid add moves the order from products into selectedProducts and rebinds both lists. The submit
 * button needs at least one staged item, asks for confirmation, then posts through saveProgram and
 * navigates home on code "200". deliveryFrom, selectedProducts and the loadingAnim dialog are
 * shared across these callbacks, and whichever handler finishes or fails dismisses the dialog.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DoAddedItemAdapter;
import app.adapter.DoItemAdapter;
import app.network.RetrofitClientInstance;
import app.factory.RetailerViewModelFactory;
import app.factory.SalesVisitViewModelFactory;
import app.res.ResourceIds;
import app.util.Resource;
import app.util.Utility;
import app.viewmodel.EmployeeMoveViewModel;
import app.viewmodel.MasterDataViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.DOInfoResponse;
import com.galrimex.salesforceapp.data.Model.DOInfoResponseChild;
import com.galrimex.salesforceapp.data.Model.DOProgramChild;
import com.galrimex.salesforceapp.data.Model.DealerChild;
import com.galrimex.salesforceapp.data.Model.DealerResponse;
import com.galrimex.salesforceapp.data.Model.RetailerChild;
import com.galrimex.salesforceapp.data.Model.StockResponse;
import com.galrimex.salesforceapp.data.Model.StockResponseChild;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class Frag_Delivery_Program extends Fragment {

    /**
     * rootView and the other public fields are read through getters that throw while the field is
     * null, so onCreateView must set them before any callback reads them.
     */
    public View rootView;
    /**
     * Source location picked in the add dialog. The empty string means nothing is picked, which
     * makes onAddProductClick reject the add. The value carries over between dialogs until a new
     * pick or the placeholder resets it.
     */
    private String deliveryFrom = "";
    /**
     * Dropdown entries, rebuilt each time a dialog opens; index 0 is a placeholder that
     * onDeliveryAddressSelected treats as no choice.
     */
    public ArrayList delAddressList;
    /**
     * Shared progress dialog. onDeliveryAddressSelected swaps in a new instance, and each result
     * handler dismisses whichever instance is stored at that moment.
     */
    public Dialog loadingAnim;
    /**
     * Retailer restored from preferences; its dealer code drives the dealer lookup, and its dealer
     * and party codes go into the submission.
     */
    public RetailerChild selectedRetailer;
    public MasterDataViewModel retailerViewModel;
    public EmployeeMoveViewModel salesVisitViewModel;
    /**
     * Staged orders carrying the chosen quantity and addresses. This list is serialized on submit
     * and is handed by reference to ProductSwipeCallback, so swipes edit this same list.
     */
    private ArrayList selectedProducts = new ArrayList<>();
    /**
     * Delivery orders not yet staged; onAddProductClick removes the staged entry from here by
     * position and rebinds from this list.
     */
    public ArrayList products;
    private String username = "";
    /**
     * Kept so the next showSelectedProducts call can detach it before attaching a new helper.
     */
    private ItemTouchHelper selectedSwipeHelper;
    public Map viewCache;

    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_delivery_program, container, false);
        this.setRootView(view);
        // Starts empty; handleDeliveryOrdersResult replaces it once the orders arrive.
        this.setProducts(new ArrayList());
        // Both view models are scoped to the activity, so other fragments of the same activity get
        // the same instances.
        this.initViewModels();
        Utility utility = Utility.instance;
        FragmentActivity activity = this.requireActivity();

        // The username is sent with each stock lookup and with the final submission.
        this.username = String.valueOf(utility.getPreference(activity, "username"));
        activity = this.requireActivity();
        this.setLoadingAnim(utility.showLoadingDialog(activity, new Dialog(this.requireActivity()), "P l e a s e    w a i t"));
        activity = this.requireActivity();
        // Precondition: a retailer JSON must be saved under "selectedRetailer". Gson returns null
        // for the empty default, and getSelectedRetailer then throws on the fetch below.
        RetailerChild retailer = this.loadSavedRetailer(activity);
        this.setSelectedRetailer(retailer);
        // Shown before the dealer fetch and left up through the dealer and delivery-order steps,
        // until bindProductList or an error or failure path dismisses it.
        this.getLoadingAnim().show();
        this.fetchDealer(String.valueOf(this.getSelectedRetailer().getDealerCode()));
        ((MaterialButton) this.getRootView().findViewById(ResourceIds.btnSubmitProgram)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View itView) {
                onSubmitClick(Frag_Delivery_Program.this, itView);
            }
        });

        return this.getRootView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    private final RetailerChild loadSavedRetailer(Activity activity) {
        // Mode 0 is MODE_PRIVATE. The preferences file is named after the app package, and the
        // retailer is stored in it as Gson JSON.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), 0);
        return (RetailerChild) (new Gson()).fromJson(sharedPreferences.getString("selectedRetailer", ""), RetailerChild.class);
    }

    /**
     * Called only from handleDealerResult, after a dealer record has been found.
     */
    private final void fetchDeliveryOrders(String dealerCode) {
        // Observers are bound to the fragment view's lifecycle, so they are removed when this
        // view is destroyed.
        this.getSalesVisitViewModel().fetchDoInfo(dealerCode).observe(this.getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object it) {
                handleDeliveryOrdersResult(Frag_Delivery_Program.this, (Resource) it);
            }
        });
    }

    /**
     * Starts the screen's fetch chain. dealerCode is passed to the handler so that the order fetch
     * uses the same code.
     */
    private final void fetchDealer(String dealerCode) {
        this.getRetailerViewModel().loadDealer(dealerCode).observe(this.getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object it) {
                handleDealerResult(Frag_Delivery_Program.this, dealerCode, (Resource) it);
            }
        });
    }

    /**
     * Reads the retailer again from preferences rather than from selectedRetailer; it runs on each
     * showSelectedProducts call that has a non-empty list.
     */
    private final void bindRetailerInfo() {
        Activity activity = this.requireActivity();
        RetailerChild retailer = this.loadSavedRetailer(activity);
        ((TextView) this.getRootView().findViewById(ResourceIds.txtRetailerName)).setText(String.valueOf(retailer.getPartyName()));
        ((TextView) this.getRootView().findViewById(ResourceIds.txtRetailerOwner)).setText(String.valueOf(retailer.getOwnerName()));
        ((TextView) this.getRootView().findViewById(ResourceIds.txtRetailerAddress)).setText(String.valueOf(retailer.getPartyAdd1()));
        ((TextView) this.getRootView().findViewById(ResourceIds.txtRetailerMobile)).setText(String.valueOf(retailer.getPartyMobile()));
    }

    /**
     * txtStockQty and txtQty belong to the open add dialog and pass through to handleStockResult,
     * which fills and unlocks them.
     */
    private final void fetchStock(String username, String deliveryFrom, String itemNo, TextInputEditText txtStockQty, TextInputEditText txtQty) {
        this.getRetailerViewModel().loadItemStock(username, deliveryFrom, itemNo).observe(this.getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object it) {
                handleStockResult(Frag_Delivery_Program.this, txtStockQty, txtQty, (Resource) it);
            }
        });
    }

    /**
     * Builds a new list on each call, so reopening the dialog does not duplicate entries. The
     * first entry is the placeholder.
     */
    private final void setupAddressDropdown(AutoCompleteTextView acDeliveryFrom) {
        this.setDelAddressList(new ArrayList());
        this.getDelAddressList().add("Select delivery address");
        this.getDelAddressList().add("Factory");
        this.getDelAddressList().add("Kazirhat");
        this.getDelAddressList().add("Pagla Ghat");
        ArrayAdapter adapter = new ArrayAdapter(this.requireContext(), android.R.layout.simple_dropdown_item_1line, this.getDelAddressList());
        acDeliveryFrom.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The loader is dismissed on both paths.
     */
    private final void bindProductList(final ArrayList list) {
        if (list.size() > 0) {
            this.getLoadingAnim().dismiss();
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.rvProducts)).setVisibility(View.VISIBLE);
            ((TextView) this.getRootView().findViewById(ResourceIds.txtNoProducts)).setVisibility(View.GONE);
            DoItemAdapter adapter = new DoItemAdapter(list);
            // Orientation 0 lays the product cards out horizontally.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.requireContext(), 0, false);
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.rvProducts)).setLayoutManager(layoutManager);
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.rvProducts)).setAdapter(adapter);
            adapter.setClickListener(new DoItemAdapter.ClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // The click reads from the list bound here. products starts as a copy of the
                    // same items in the same order, so the index also fits getProducts() in
                    // onAddProductClick.
                    onProductItemClick(Frag_Delivery_Program.this, (DOInfoResponseChild) list.get(position), position);
                }
            });
        } else {
            this.getLoadingAnim().dismiss();
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.rvProducts)).setVisibility(View.GONE);
            ((TextView) this.getRootView().findViewById(ResourceIds.txtNoProducts)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the adapter on every call, which comes from onAddProductClick, a swipe or an undo.
     * An empty list hides the card.
     */
    private final void showSelectedProducts(final ArrayList list) {
        if (list.size() > 0) {
            this.bindRetailerInfo();
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.rvSelectedProducts)).setVisibility(View.VISIBLE);
            ((CardView) this.getRootView().findViewById(ResourceIds.cardSelectedProducts)).setVisibility(View.VISIBLE);
            DoAddedItemAdapter adapter = new DoAddedItemAdapter(list);
            // Orientation 1 stacks the staged rows vertically.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.requireContext(), 1, false);
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.rvSelectedProducts)).setLayoutManager(layoutManager);
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.rvSelectedProducts)).setAdapter(adapter);
            // Detaching the old helper stops swipe handlers from stacking up on the same
            // RecyclerView, one more per rebind.
            if (this.selectedSwipeHelper != null) {
                this.selectedSwipeHelper.attachToRecyclerView(null);
            }
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(((RecyclerView) this.getRootView().findViewById(ResourceIds.rvSelectedProducts)).getContext(), layoutManager.getOrientation());
            // Without this check every rebind would add one more divider.
            if (((RecyclerView) this.getRootView().findViewById(ResourceIds.rvSelectedProducts)).getItemDecorationCount() == 0) {
                ((RecyclerView) this.getRootView().findViewById(ResourceIds.rvSelectedProducts)).addItemDecoration(dividerItemDecoration);
            }
            adapter.setOnItemClickListener(new ProductItemClickListener());
            adapter.notifyDataSetChanged();
            // The callback holds list by reference, so its removals and undo inserts act on the
            // list this adapter shows.
            this.selectedSwipeHelper = new ItemTouchHelper(new ProductSwipeCallback(list, this, adapter));
            this.selectedSwipeHelper.attachToRecyclerView((RecyclerView) this.getRootView().findViewById(ResourceIds.rvSelectedProducts));
        } else {
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.rvSelectedProducts)).setVisibility(View.GONE);
            ((CardView) this.getRootView().findViewById(ResourceIds.cardSelectedProducts)).setVisibility(View.GONE);
        }
    }

    /**
     * position is the item's index in the product list at the moment it was clicked.
     */
    private final void showAddProductDialog(final DOInfoResponseChild item, final int position) {
        View v = this.getLayoutInflater().inflate(R.layout.dialog_delivery_item, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this.requireContext());
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        // Resizing lets the keyboard push the sheet's inputs into view instead of covering them.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View found = v.findViewById(R.id.imgItemImage);
        ImageView imgItemImage = (ImageView) found;
        found = v.findViewById(R.id.txtItemName);
        TextView txtItemName = (TextView) found;
        found = v.findViewById(R.id.txtItemQuantity);
        TextView txtItemQuantity = (TextView) found;
        found = v.findViewById(R.id.lauoutDelF);
        TextInputLayout layoutDelF = (TextInputLayout) found;
        found = v.findViewById(R.id.layoutQty);
        TextInputLayout layoutQty = (TextInputLayout) found;
        found = v.findViewById(R.id.layoutDelT);
        TextInputLayout layoutDelT = (TextInputLayout) found;
        found = v.findViewById(R.id.layoutStock);
        TextInputLayout layoutStock = (TextInputLayout) found;
        found = v.findViewById(R.id.acDeliveryFrom);
        AutoCompleteTextView acDeliveryFrom = (AutoCompleteTextView) found;
        found = v.findViewById(R.id.txtQty);
        TextInputEditText txtQty = (TextInputEditText) found;
        // Quantity stays disabled until handleStockResult reports stock for a chosen source.
        txtQty.setEnabled(false);
        found = v.findViewById(R.id.txtStockQty);
        TextInputEditText txtStockQty = (TextInputEditText) found;
        found = v.findViewById(R.id.txtDelTo);
        TextInputEditText txtDelTo = (TextInputEditText) found;
        this.setupAddressDropdown(acDeliveryFrom);
        // itemNo serves as the product name, and soQty is the ceiling that the add step checks the
        // quantity against.
        txtItemName.setText("Product Name: " + item.getItemNo());
        txtItemQuantity.setText("Available Quantity: " + item.getSoQty());
        // Item number "PC" picks the ic_cement_bag_pcc drawable; any other number gets
        // ic_cement_bag_opc.
        imgItemImage.setImageResource(Intrinsics.areEqual(item.getItemNo(), "PC") ? R.drawable.ic_cement_bag_pcc : R.drawable.ic_cement_bag_opc);
        found = v.findViewById(R.id.btnAddCementItem);
        final MaterialButton btnAddProduct = (MaterialButton) found;
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.show();
        // Picking a source stores it in deliveryFrom and fetches stock for this item.
        acDeliveryFrom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onDeliveryAddressSelected(Frag_Delivery_Program.this, layoutStock, item, txtStockQty, txtQty, parent, view, position, id);
            }
        });
        // Gives a live warning only; onAddProductClick repeats the bound check with an integer
        // parse.
        txtQty.addTextChangedListener(new QuantityTextWatcher(layoutQty, item));
        btnAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onAddProductClick(layoutQty, layoutDelF, layoutDelT, txtQty, item, Frag_Delivery_Program.this, txtDelTo, position, dialog, it);
            }
        });
    }

    /**
     * Confirmation sheet. Only the start button sends the program, and cancel just closes the
     * sheet.
     */
    private final void showConfirmDialog() {
        View v = this.getLayoutInflater().inflate(R.layout.dialog_delivery_confirm, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this.requireContext());
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View found = v.findViewById(R.id.btnPCancel);
        final MaterialButton btnPCancel = (MaterialButton) found;
        found = v.findViewById(R.id.btnPStart);
        final MaterialButton pStart = (MaterialButton) found;
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.show();
        btnPCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dismissDialog(dialog, it);
            }
        });
        pStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                submitOnConfirm(dialog, Frag_Delivery_Program.this, it);
            }
        });
    }

    /**
     * Maps each staged DOInfoResponseChild to a six-field DOProgramChild and serializes the result
     * with Gson. Two staged items give a JSON array of two objects.
     */
    private final String serializeSelected(ArrayList list) {
        ArrayList selectedProductInfo = new ArrayList();
        for (DOInfoResponseChild doChild : (ArrayList<DOInfoResponseChild>) list) {
            selectedProductInfo.add(new DOProgramChild(doChild.getSoNo(), doChild.getDel_add(), doChild.getItemNo(), doChild.getDelQty(), doChild.getDel_ghat(), doChild.getSoRow()));
        }
        String json = (new Gson()).toJson(selectedProductInfo);
        return json;
    }

    /**
     * Both codes come from selectedRetailer in submitOnConfirm, and the result goes to
     * handleSubmitResult.
     */
    private final void submitProgram(String username, String dealerCode, String party_code, String jsonProduct) {
        this.getRetailerViewModel().saveProgram(username, dealerCode, party_code, jsonProduct).observe(this.getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object it) {
                handleSubmitResult(Frag_Delivery_Program.this, (Resource) it);
            }
        });
    }

    private final void initViewModels() {
        this.setRetailerViewModel(ViewModelProviders.of(this.requireActivity(), new RetailerViewModelFactory()).get(MasterDataViewModel.class));
        this.setSalesVisitViewModel(ViewModelProviders.of(this.requireActivity(), new SalesVisitViewModelFactory()).get(EmployeeMoveViewModel.class));
    }

    /**
     * Static bridges used by listener objects and by ProductSwipeCallback, which is a separate
     * class.
     */
    public static final void onProductItemClick(Frag_Delivery_Program fragment, DOInfoResponseChild item, int position) {
        fragment.showAddProductDialog(item, position);
    }

    public static final void refreshSelectedList(Frag_Delivery_Program fragment, ArrayList list) {
        fragment.showSelectedProducts(list);
    }

    private static final void dismissDialog(BottomSheetDialog dialog, View it) {
        dialog.dismiss();
    }

    /**
     * Dismisses the sheet first, then shows the loader that handleSubmitResult later dismisses.
     */
    private static final void submitOnConfirm(BottomSheetDialog dialog, Frag_Delivery_Program fragment, View it) {
        dialog.dismiss();
        String jsonProduct = fragment.serializeSelected(fragment.selectedProducts);
        fragment.getLoadingAnim().show();
        fragment.submitProgram(fragment.username, String.valueOf(fragment.getSelectedRetailer().getDealerCode()), String.valueOf(fragment.getSelectedRetailer().getPartyCode()), jsonProduct);
    }

    /**
     * Code "200" binds the orders, and bindProductList dismisses the loader. Any other code shows
     * the server message. A null payload, or a status other than SUCCESS or ERROR, leaves the
     * loader showing.
     */
    private static final void handleDeliveryOrdersResult(Frag_Delivery_Program fragment, Resource res) {
        switch (res.getStatus()) {
            case SUCCESS:
                DOInfoResponse response = (DOInfoResponse) res.getData();
                if (response != null) {
                    if (Intrinsics.areEqual(response.getCode(), "200")) {
                        // A fresh list, so later removals from products leave the response list
                        // that was bound first untouched.
                        fragment.setProducts(new ArrayList());
                        fragment.getProducts().addAll(response.getData());
                        fragment.bindProductList(response.getData());
                    } else {
                        Utility.instance.showToast(fragment.requireActivity(), "Sorry", String.valueOf(response.getMessage()), R.drawable.ic_status_pending, 0);
                        fragment.getLoadingAnim().dismiss();
                    }
                }
                break;
            case ERROR:
                fragment.getLoadingAnim().dismiss();
                Toast.makeText(fragment.requireContext(), res.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Only the first dealer record is used. Finding one leads on to the order fetch; finding none
     * ends the chain.
     */
    private static final void handleDealerResult(Frag_Delivery_Program fragment, String dealerCode, Resource res) {
        switch (res.getStatus()) {
            case SUCCESS:
                DealerResponse response = (DealerResponse) res.getData();
                if (response != null) {
                    if (response.getData().size() > 0) {
                        ((TextView) fragment.getRootView().findViewById(ResourceIds.txtDealerName)).setText("Dealer name: " + ((DealerChild) response.getData().get(0)).getDealerName());
                        ((TextView) fragment.getRootView().findViewById(ResourceIds.txtDealerOwner)).setText("Owner name: " + ((DealerChild) response.getData().get(0)).getContactPerson());
                        ((TextView) fragment.getRootView().findViewById(ResourceIds.txtDealerAddress)).setText("Address: " + ((DealerChild) response.getData().get(0)).getDealerAdd1());
                        ((TextView) fragment.getRootView().findViewById(ResourceIds.txtDealerMobile)).setText("Mobile: " + ((DealerChild) response.getData().get(0)).getDealerMobile());
                        // The order fetch starts only once a dealer is found, so the loader stays
                        // up for it too.
                        fragment.fetchDeliveryOrders(dealerCode);
                        // A null or empty image path skips the download.
                        if (((DealerChild) response.getData().get(0)).getDealerImage() != null && !Intrinsics.areEqual(String.valueOf(((DealerChild) response.getData().get(0)).getDealerImage()), "")) {
                            // The stored image path is joined to the Retrofit base URL, and the
                            // loaded drawable becomes the layout's background.
                            Glide.with(fragment.requireActivity()).load(RetrofitClientInstance.Companion.getBaseUrl() + ((DealerChild) response.getData().get(0)).getDealerImage()).into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    fragment.getRootView().findViewById(ResourceIds.dealerImageLayout).setBackground(resource);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }

                            });
                            // Set at once, before the image arrives, so the background shows at
                            // 20% opacity.
                            fragment.getRootView().findViewById(ResourceIds.dealerImageLayout).setAlpha(0.2F);
                        }
                    } else {
                        // No dealer means no order fetch, so the loader is dismissed here.
                        fragment.getLoadingAnim().dismiss();
                        Utility.instance.showToast(fragment.requireActivity(), "Sorry", "Dealer info not found", R.drawable.ic_toast_error, 0);
                    }
                }
                break;
            case ERROR:
                fragment.getLoadingAnim().dismiss();
                Toast.makeText(fragment.requireContext(), res.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * The loader dismissed here is the one onDeliveryAddressSelected showed for this lookup.
     */
    private static final void handleStockResult(Frag_Delivery_Program fragment, TextInputEditText txtStockQty, TextInputEditText txtQty, Resource res) {
        switch (res.getStatus()) {
            case SUCCESS:
                StockResponse response = (StockResponse) res.getData();
                if (response != null) {
                    int size = response.getData().size();
                    fragment.getLoadingAnim().dismiss();
                    // Only the first stock row is read; for example, a stock of 120.0 shows as
                    // "120.0 Bags".
                    Double stock = size > 0 ? ((StockResponseChild) response.getData().get(0)).getStockQty() : null;
                    // With data, shows the stock with a " Bags" suffix and reveals the quantity
                    // field, disabled until now. Otherwise the quantity field is hidden.
                    if (size > 0) {
                        txtStockQty.setText(stock + " Bags");
                        txtQty.setVisibility(View.VISIBLE);
                        txtQty.setEnabled(true);
                    } else {
                        txtStockQty.setText(String.valueOf(stock));
                        txtQty.setVisibility(View.GONE);
                    }
                }
                break;
            case ERROR:
                fragment.getLoadingAnim().dismiss();
                Toast.makeText(fragment.requireContext(), res.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * The confirmation sheet opens only when at least one item is staged.
     */
    private static final void onSubmitClick(Frag_Delivery_Program fragment, View view) {
        if (fragment.selectedProducts.size() > 0) {
            fragment.showConfirmDialog();
        } else {
            Utility.instance.showToast(fragment.requireActivity(), "Error", "Please select any delivery quantity", R.drawable.ic_status_pending, 0);
        }
    }

    private static final void handleSubmitResult(Frag_Delivery_Program fragment, Resource res) {
        switch (res.getStatus()) {
            case SUCCESS:
                CommonSaveResponse response = (CommonSaveResponse) res.getData();
                if (response != null) {
                    if (Intrinsics.areEqual(response.getCode(), "200")) {
                        fragment.getLoadingAnim().dismiss();
                        Utility.instance.showToast(fragment.requireActivity(), "Submitted", "Your delivery program submitted successfully", R.drawable.ic_toast_success, 1);
                        // Leaves this screen through a global action on the nav controller found
                        // at view id Frag_Mjo_List.
                        Navigation.findNavController(fragment.requireActivity(), R.id.Frag_Mjo_List).navigate(R.id.action_global_fhome);
                    } else {
                        Utility.instance.showToast(fragment.requireActivity(), "Sorry", String.valueOf(response.getMessage()), R.drawable.ic_status_pending, 0);
                        fragment.getLoadingAnim().dismiss();
                    }
                }
                break;
            case ERROR:
                fragment.getLoadingAnim().dismiss();
                Toast.makeText(fragment.requireContext(), res.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Each getter below works like a late-initialized property: it throws
     * UninitializedPropertyAccessException while its field is null, and the return after that call
     * is not reached.
     */
    public final ArrayList getDelAddressList() {
        ArrayList delAddressList = this.delAddressList;
        if (delAddressList != null) {
            return delAddressList;
        }
        Intrinsics.throwUninitializedPropertyAccessException("delAddressList");
        return null;
    }

    public final Dialog getLoadingAnim() {
        Dialog loadingAnim = this.loadingAnim;
        if (loadingAnim != null) {
            return loadingAnim;
        }
        Intrinsics.throwUninitializedPropertyAccessException("loadingAnim");
        return null;
    }

    public final ArrayList getProducts() {
        ArrayList products = this.products;
        if (products != null) {
            return products;
        }
        Intrinsics.throwUninitializedPropertyAccessException("products");
        return null;
    }

    public final MasterDataViewModel getRetailerViewModel() {
        MasterDataViewModel retailerViewModel = this.retailerViewModel;
        if (retailerViewModel != null) {
            return retailerViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("retailerViewModel");
        return null;
    }

    public final View getRootView() {
        View rootView = this.rootView;
        if (rootView != null) {
            return rootView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        return null;
    }

    public final EmployeeMoveViewModel getSalesVisitViewModel() {
        EmployeeMoveViewModel salesVisitViewModel = this.salesVisitViewModel;
        if (salesVisitViewModel != null) {
            return salesVisitViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("salesVisitViewModel");
        return null;
    }

    /**
     * Returns the live list, not a copy; ProductSwipeCallback removes from it directly.
     */
    public final ArrayList getSelectedProducts() {
        return selectedProducts;
    }

    public final RetailerChild getSelectedRetailer() {
        RetailerChild selectedRetailer = this.selectedRetailer;
        if (selectedRetailer != null) {
            return selectedRetailer;
        }
        Intrinsics.throwUninitializedPropertyAccessException("selectedRetailer");
        return null;
    }

    public final void setDelAddressList(ArrayList delAddressList) {
        this.delAddressList = delAddressList;
    }

    public final void setLoadingAnim(Dialog loadingAnim) {
        this.loadingAnim = loadingAnim;
    }

    public final void setProducts(ArrayList products) {
        this.products = products;
    }

    public final void setRetailerViewModel(MasterDataViewModel retailerViewModel) {
        this.retailerViewModel = retailerViewModel;
    }

    public final void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public final void setSalesVisitViewModel(EmployeeMoveViewModel salesVisitViewModel) {
        this.salesVisitViewModel = salesVisitViewModel;
    }

    public final void setSelectedRetailer(RetailerChild selectedRetailer) {
        this.selectedRetailer = selectedRetailer;
    }

    public Frag_Delivery_Program() {
        this.viewCache = new LinkedHashMap();
    }

    /**
     * Position 0 is the placeholder entry, which clears deliveryFrom so that the add button
     * rejects this dialog.
     */
    private static final void onDeliveryAddressSelected(Frag_Delivery_Program fragment, TextInputLayout layoutStock, DOInfoResponseChild item, TextInputEditText txtStockQty, TextInputEditText txtQty, AdapterView parent, View view, int position, long id) {
        if (position > 0) {
            // The assignment inside the hint stores the chosen name in deliveryFrom; for example,
            // "Factory" gives the hint "Present stock at Factory ( Bag )".
            layoutStock.setHint("Present stock at " + (fragment.deliveryFrom = parent.getItemAtPosition(position).toString()) + " ( Bag )");
            // A new loading dialog replaces the stored one for the stock fetch.
            fragment.setLoadingAnim(Utility.instance.showLoadingDialog(fragment.requireActivity(), new Dialog(fragment.requireActivity()), "P l e a s e    w a i t"));
            fragment.getLoadingAnim().show();
            fragment.fetchStock(fragment.username, fragment.deliveryFrom, String.valueOf(item.getItemNo()), txtStockQty, txtQty);
        } else {
            fragment.deliveryFrom = "";
        }
    }

    /**
     * Clears all three field errors first, so only the current failure is shown.
     */
    private static final void onAddProductClick(TextInputLayout layoutQty, TextInputLayout layoutDelF, TextInputLayout layoutDelT, TextInputEditText txtQty, DOInfoResponseChild item, Frag_Delivery_Program fragment, TextInputEditText txtDelTo, int position, BottomSheetDialog dialog, View it) {
        layoutQty.setErrorEnabled(false);
        layoutQty.setError(null);
        layoutDelF.setErrorEnabled(false);
        layoutDelF.setError(null);
        layoutDelT.setErrorEnabled(false);
        layoutDelT.setError(null);
        // Checks run in order, quantity then source then destination, and only the first failure
        // is shown. With soQty 500, "600" marks the quantity field, and "300" with no source
        // picked marks layoutDelF.
        if (String.valueOf(txtQty.getText()).length() != 0 && Integer.parseInt(String.valueOf(txtQty.getText())) <= item.getSoQty()) {
            if (Intrinsics.areEqual(fragment.deliveryFrom, "")) {
                layoutDelF.setErrorEnabled(true);
                layoutDelF.setError("Please provide delivery from address");
            } else if (String.valueOf(txtDelTo.getText()).length() == 0) {
                layoutDelT.setErrorEnabled(true);
                layoutDelT.setError("\u0985\u09a8\u09c1\u0997\u09cd\u09b0\u09b9 \u0995\u09b0\u09c7 \u09a1\u09c7\u09b2\u09bf\u09ad\u09be\u09b0\u09bf\u09b0 \u09a0\u09bf\u0995\u09be\u09a8\u09be\u099f\u09bf \u09ac\u09be\u0982\u09b2\u09be\u09df \u09b2\u09bf\u0996\u09c1\u09a8");
            } else {
                // The staged copy keeps the order's fields and adds the typed quantity, the
                // delivery-to text and deliveryFrom, which serializeSelected later reads.
                fragment.selectedProducts.add(new DOInfoResponseChild(item.getSoNo(), item.getBpNo(), item.getItemNo(), item.getSoStat(), item.getSoQty(), Integer.valueOf(Integer.parseInt(String.valueOf(txtQty.getText()))), item.getSoDate(), item.getSoRow(), String.valueOf(txtDelTo.getText()), fragment.deliveryFrom));
                // Removes by the index captured when the dialog opened. The rebind then shows the
                // remaining orders, or the empty text when none remain.
                fragment.getProducts().remove(position);
                fragment.bindProductList(fragment.getProducts());
                fragment.showSelectedProducts(fragment.selectedProducts);
                dialog.dismiss();
            }
        } else {
            layoutQty.setErrorEnabled(true);
            layoutQty.setError("Provide valid quantity");
        }
    }
}
