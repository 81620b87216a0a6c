/*
 * Hands ViewModelProvider one factory per feature. Every feature factory below inherits create
 * unchanged, so all of them build models the same way.
 */
package app.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Creates the app's view models, each by its no-argument constructor. */
open class ViewModelFactory : ViewModelProvider.Factory {
    /**
     * A model class without a no-argument constructor makes getDeclaredConstructor or newInstance
     * throw here.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.getDeclaredConstructor().newInstance()
}

/**
 * Adds nothing to the base.
 */
class LoginViewModelFactory : ViewModelFactory()
class CommonViewModelFactory : ViewModelFactory()
class RetailerViewModelFactory : ViewModelFactory()
class SalesVisitViewModelFactory : ViewModelFactory()
class LateApproveViewModelFactory : ViewModelFactory()
class LeaveViewModelFactory : ViewModelFactory()
class MovementViewModelFactory : ViewModelFactory()
class PaymentViewModelFactory : ViewModelFactory()
class MealViewModelFactory : ViewModelFactory()
class TourViewModelFactory : ViewModelFactory()
class AttendanceViewModelFactory : ViewModelFactory()
