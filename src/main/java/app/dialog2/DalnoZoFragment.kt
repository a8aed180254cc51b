/*
 * Shows a list of retro claims, passed in through the arguments under "retro", in a dialog,
 * collects one sequence number per claim, and submits them all in one request through DataHelper.
 * onCreateView reads the arguments and fills the list, and the submit button runs validateInputs
 * and then submitClaims. submitClaims builds a DalnoZoReqDTO with one TripDetailsList per claim.
 * responseCallback then checks the result for each item. The numbers are read from the companion
 * claimList, which all instances share. The leg ticket number comes from DalnoZoScreen, and the
 * retry counter is kept in AppPrefs so it outlives the dialog.
 */
package app.dialog2

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.SequenceNumberDialogBinding
import errors.ApiError
import dalnozo.DalnoZoFragment as DalnoZoScreen
import app.ui.adapters.DalnoZoAdapter
import com.valvovia.tsal.R
import com.valvovia.tsal.VistaraApplication
import com.valvovia.tsal.dto.Response
import com.valvovia.tsal.dto.DalnoZo
import com.valvovia.tsal.dto.DalnoZoReqDTO
import com.valvovia.tsal.dto.RetroSeqNumRes
import com.valvovia.tsal.dto.TripDetailsList
import com.valvovia.tsal.main.MainActivity
import com.valvovia.tsal.models.Authenticate
import com.valvovia.tsal.models.Customer
import com.valvovia.tsal.models.Profile
import com.valvovia.tsal.models.User
import com.valvovia.tsal.net.DataHelper
import com.valvovia.tsal.net.ResultListener
import com.valvovia.tsal.utils.AnalyticsConstants
import com.valvovia.tsal.utils.AppPrefs

class DalnoZoFragment : SafeDialogFragment() {
    private var recyclerView: RecyclerView? = null
    private var submitButton: Button? = null
    private var cancelButton: Button? = null
    private var adapter: DalnoZoAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var seqNumResponse: RetroSeqNumRes? = null
    private var dataHelper: DataHelper? = null
    private var retryCount = 0
    private var progressDialog: CircularProgressDialog? = null
    private lateinit var binding: SequenceNumberDialogBinding
    private var rootView: View? = null

    /**
     * Items with code "200", or with both code and message empty, count as successes. The first
     * other item ends processing, so items after it are never looked at.
     */
    private var responseCallback = object : ResultListener<Response> {
        override fun onResult(response: Response?) {
            // The !! depends on submitClaims having created and shown progressDialog before it
            // sent the request.
            progressDialog!!.dismiss()
            if (response != null && response.retroCustomerRes != null) {
                val res = response.retroCustomerRes
                var successCount = 0

                for (i in res.indices) {
                    if (res[i].errorCode != "200") {
                        if (res[i].errorCode.isNotEmpty() && res[i].errorCode == "557") {
                            // The counter is read from AppPrefs, so it counts across dialog
                            // instances. Stored 0 becomes 1 and stored 1 becomes 2, each showing
                            // the message. A stored 2 takes the else branch.
                            retryCount = AppPrefs.getErrorCode(context);
                            if (retryCount < 2) {
                                AppPrefs.setErrorCode(context, retryCount + 1);
                                showMessage(res[i].errorMessage)
                                // This replaces the listener set in onCreateView, so cancel now
                                // only dismisses and leaves claimList as it is.
                                cancelButton?.setOnClickListener {
                                    dismiss()
                                }
                                return
                            } else {
                                // The counter is reset and submit is greyed and made unclickable.
                                // Cancel now finishes the whole host activity instead of closing
                                // the dialog.
                                AppPrefs.setErrorCode(context, 0);
                                binding.errorMessage.text =
                                    getString(R.string.retro_seq_num_error)
                                binding.errorMessage.visibility = View.VISIBLE
                                submitButton?.isClickable = false
                                submitButton?.alpha = 0.5f
                                MainActivity.isLoggedIn = true
                                cancelButton?.setOnClickListener {
                                    activity?.finish()
                                }
                                return
                            }
                        } else if (res[i].errorCode.isEmpty() && res[i].errorMessage.isEmpty()) {
                            successCount++
                            continue
                        } else {
                            // Any other code resets the retry counter before the item's message is
                            // shown.
                            AppPrefs.setErrorCode(context, 0);
                            showMessage(res[i].errorMessage)
                            return
                        }
                    } else {
                        successCount++
                    }
                }

                // An empty result list also lands here, because 0 equals size 0. A null response
                // or a null retroCustomerRes only dismisses the progress dialog.
                if (successCount == res.size) {
                    // Shown in the manager that holds this dialog (the claim form's), as this dialog closes now.
                    AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "",
                        "You have successfully submitted your retro claim request. Please check account summary to view this transaction.", "close").show(parentFragmentManager, "dialog")
                    // This flags the claim screen so it can react once this dialog has closed.
                    DalnoZoScreen.needsReset = true
                    AppPrefs.setErrorCode(context, 0);
                    dismiss()
                }
            }
        }

        // CODE_352 is compared without regard to case and is shown through the host's success
        // dialog, so the host must be a MainActivity. An error with an empty message only
        // dismisses the progress dialog.
        override fun onError(t: ApiError?) {
            progressDialog!!.dismiss()
            if (t != null && !TextUtils.isEmpty(t.getErrorMessage())) {
                if (t.getErrorCode().equals(AnalyticsConstants.CODE_352, ignoreCase = true)) {
                    (activity as MainActivity).showSuccessDialog(t.getErrorMessage())
                } else {
                    showMessage(t.getErrorMessage())
                }
            }
        }
    }

    /**
     * rootView has to be set before this runs, because every lookup goes through it.
     */
    private fun initViews() {
        dataHelper = DataHelper.getInstance(activity)
        recyclerView = rootView?.findViewById<RecyclerView>(R.id.recyclerSeqNum)
        submitButton = rootView?.findViewById<Button>(R.id.btnRetroSubmit)
        cancelButton = rootView?.findViewById<Button>(R.id.btnRetroCancel)
        layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.requestLayout()
    }


    /**
     * This is a member function, not a companion function, so it needs an existing instance to
     * call it. It stores the response under "retro", the key that onCreateView reads back.
     */
    fun newInstance2(retroSeqNumRes: RetroSeqNumRes): DalnoZoFragment {
        val bundle = Bundle()
        bundle.putParcelable(
            "retro",
            retroSeqNumRes
        )
        val dalnoZoFragment2 = DalnoZoFragment()
        dalnoZoFragment2.arguments = bundle
        return dalnoZoFragment2
    }

    /**
     * The alert is attached to childFragmentManager, so it belongs to this dialog. The success
     * alert uses parentFragmentManager instead.
     */
    fun showMessage(message: String?) {
        val alertDialogFragment =
            AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "close")
        alertDialogFragment.show(childFragmentManager , "dialog")
    }

    /**
     * The check fails if the list is empty or if any entry's originName is null or empty. The user
     * sees a message before false is returned.
     */
    fun validateInputs(): Boolean {
        if (claimList.isNotEmpty()) {

            for (i in claimList.indices) {
                if (claimList[i].originName == null || claimList[i].originName == "") {
                    showMessage("Please enter the sequence number")
                    return false
                }
                if (claimList[i].originName == "") {
                    showMessage("Please enter the sequence number")
                    return false
                }
            }
        } else {
            showMessage("Please enter the sequence number")
            return false
        }
        return true
    }

    private fun submitClaims(it: View?) {
        var isValid = validateInputs()
        if (isValid) {
            val dalnoZoReqDTO = DalnoZoReqDTO()
            val customer = Customer()
            val profile = Profile()
            val authenticate = Authenticate()
            val tripDetailList = ArrayList<TripDetailsList>()
            // If there is no current user, profile, authenticate and channel are sent unset.
            val currentUser: User? = VistaraApplication.getCurrentUser()
            if (null != currentUser) {
                profile.setFirstName(currentUser.firstName)
                profile.setLastName(currentUser.lastName)
                authenticate.setUserId(currentUser.cvID)
                customer.setChannel(currentUser.channel)
            }
            // seqNumResponse must have come from the arguments. claimList is read at each
            // retroClaims index, so it needs at least that many entries, in the same order.
            for (i in seqNumResponse!!.retroClaims.indices) {
                val tripDetailsList = TripDetailsList()
                tripDetailsList.flightNumber = "UK" + seqNumResponse!!.retroClaims[i].flightNumber
                tripDetailsList.flightDate = seqNumResponse!!.retroClaims[i].flightDate
                tripDetailsList.source = seqNumResponse!!.retroClaims[i].origin
                tripDetailsList.destination = seqNumResponse!!.retroClaims[i].destination
                tripDetailsList.index = seqNumResponse!!.retroClaims[i].index
                // Every leg gets the same ticket number, taken from the shared DalnoZoScreen
                // field.
                tripDetailsList.ticketNumber = DalnoZoScreen.ticketNumber
                tripDetailsList.setfNameAsTkt(seqNumResponse!!.retroClaims[i].firstName)
                tripDetailsList.setlNameAsTkt(seqNumResponse!!.retroClaims[i].lastName)
                tripDetailsList.company = "UK"
                tripDetailsList.isEnableSeqNo = true
                tripDetailsList.boardingSeqNo = DalnoZoFragment.claimList[i].originName
                tripDetailList.add(tripDetailsList)
            }
            customer.setProfile(profile)
            customer.setAuthenticate(authenticate)
            customer.setTripDetailsList(tripDetailList)
            dalnoZoReqDTO.setCustomer(customer)
            // The progress dialog cannot be cancelled, so it stays up until responseCallback
            // dismisses it.
            progressDialog = CircularProgressDialog.newInstance("Requesting claim...")
            progressDialog!!.isCancelable = false
            progressDialog!!.show(childFragmentManager, DalnoZoScreen::class.java.simpleName)
            dataHelper?.submitDalnoZo(
                responseCallback,
                dalnoZoReqDTO,
                DalnoZoScreen::class.java.simpleName
            )
        }
    }

    /**
     * Clearing the shared list means the next dialog does not start with numbers from this one.
     */
    private fun clearClaimsAndDismiss(view: View) {
        claimList.clear()
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SequenceNumberDialogBinding.inflate(inflater, container, false)
        rootView = binding.getRoot()
        initViews()
        // Without arguments no adapter is set and seqNumResponse stays null, but submitClaims
        // needs it.
        if (arguments != null) {
            seqNumResponse =
                arguments?.getParcelable("retro")
            adapter = DalnoZoAdapter(
                activity,
                seqNumResponse?.retroClaims!!
            )
            recyclerView?.adapter = adapter
        }
        cancelButton?.setOnClickListener {
            clearClaimsAndDismiss(
                it
            )
        }
        submitButton?.setOnClickListener { submitClaims(it) }
        return rootView
    }

    /**
     * claimList is shared by every instance. Outside code can change its contents but cannot
     * replace the list itself.
     */
    companion object DalnoZoCompanion {
        var claimList = ArrayList<DalnoZo>()
            private set
    }
}
