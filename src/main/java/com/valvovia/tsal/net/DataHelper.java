/*
 * Wraps each backend call of the app in one method that turns a request object into JSON with
 * Gson, builds a Volley request through RequestBuilder, and puts it on one shared RequestQueue.
 * DataHelper is a process-wide singleton: getInstance keeps the Context of its first caller, and
 * that Context feeds the queue, the bitmap cache and the AppPrefs writes in fetchBookingConfig.
 * Each method wraps the caller's ResultListener, so most calls accept a null listener, and a few
 * save state before the caller sees the result. Each request carries a tag, which
 * cancelPendingRequests later uses to cancel it. Some calls share mutable fields:
 * getStatesByCountry stores the country code that getCitiesByState later sends, and many methods
 * overwrite the cached user.
 */
package com.valvovia.tsal.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.adobe.mobile.Visitor;
import com.adobe.mobile.VisitorID;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymbe.MBEMainActivity;
import com.valvovia.tsal.dto.CVPointsTransferReq;
import com.valvovia.tsal.dto.CVPointsTransferRes;
import com.valvovia.tsal.dto.ChangePasswordFragDTO;
import com.valvovia.tsal.dto.ChangePasswordReq;
import com.valvovia.tsal.dto.CheckBalanceResponseDTO;
import com.valvovia.tsal.dto.CustomerDTO;
import com.valvovia.tsal.dto.CustomerResponseDTO;
import com.valvovia.tsal.dto.DeleteAccountReq;
import com.valvovia.tsal.dto.EnrollMemberDTO;
import com.valvovia.tsal.dto.ForgotPasswordRequestDTO;
import com.valvovia.tsal.dto.ForgotPasswordResponseDTO;
import com.valvovia.tsal.dto.QuickRetrieveRes;
import com.valvovia.tsal.dto.Response;
import com.valvovia.tsal.dto.DalnoZoReqDTO;
import com.valvovia.tsal.dto.DalnoZoStatusRes;
import com.valvovia.tsal.dto.RetroSeqNumRes;
import com.valvovia.tsal.dto.SourceCountry;
import com.valvovia.tsal.dto.Subscription;
import com.valvovia.tsal.dto.SubscriptionStatus;
import com.valvovia.tsal.dto.UpgradeResponseDTO;
import com.valvovia.tsal.dto.accountSummary.AccountSummaryReq;
import com.valvovia.tsal.dto.accountSummary.AccountSummaryRes;
import com.valvovia.tsal.dto.accountSummary.AddNomineeReq;
import com.valvovia.tsal.dto.accountSummary.DeleteNomineeRes;
import com.valvovia.tsal.dto.accountSummary.InsertNomineeReq;
import com.valvovia.tsal.dto.accountSummary.RetrieveNomineeRes;
import com.valvovia.tsal.dto.accountSummary.TierECardResponse;
import com.valvovia.tsal.dto.accountSummary.VoucherDetailsRes;
import com.valvovia.tsal.dto.extendSession.request.ExtendSessionReqDTO;
import com.valvovia.tsal.dto.extendSession.response.ExtendSessionResDTO;
import com.valvovia.tsal.dto.extendSession.response.RefreshTokenRes;
import com.valvovia.tsal.dto.flightAirportPairs2.Book;
import com.valvovia.tsal.dto.managebooking.activePNR.request.MyTripsReq;
import com.valvovia.tsal.dto.managebooking.activePNR.response.MyTripsRes;
import com.valvovia.tsal.dto.managebooking.models.EnableMealReq;
import com.valvovia.tsal.dto.managebooking.models.EnableMealRes;
import com.valvovia.tsal.dto.managebooking.retrievePNR.request.PNRReq;
import com.valvovia.tsal.dto.managebooking.retrievePNR.response.PNRRes;
import com.valvovia.tsal.dto.managebooking.seatMap.request.SeatMapRequest;
import com.valvovia.tsal.dto.managebooking.seatMap.response.SeatMapResponse;
import com.valvovia.tsal.dto.managebooking.updatePNR.request.UpdatePNRRequest;
import com.valvovia.tsal.dto.managebooking.updatePNR.response.UpdatePNRResponse;
import com.valvovia.tsal.dto.mbe.ConvenienceFee.Request.ConvenienceFeeReq;
import com.valvovia.tsal.dto.mbe.ConvenienceFee.Response.ConvenienceFeeRes;
import com.valvovia.tsal.dto.mbe.SaveGuestPnrReq;
import com.valvovia.tsal.dto.mbe.promoCode.PnrPromotionMappingReq;
import com.valvovia.tsal.dto.mbe.promoCode.PnrPromotionMappingRes;
import com.valvovia.tsal.dto.mbe.promoCode.PromoReqDTO;
import com.valvovia.tsal.dto.mbe.promoCode.PromoResDTO;
import com.valvovia.tsal.dto.mbe.screen1request.Screen1ReqDTO;
import com.valvovia.tsal.dto.mbe.screen1request.response.Screen1ResDTO;
import com.valvovia.tsal.dto.mbe.screen2FlightSelection.Screen2ReqDTO;
import com.valvovia.tsal.dto.mbe.screen2FlightSelection.response.Screen2ResDTO;
import com.valvovia.tsal.dto.mbe.screen3paxReq.Screen3ReqDTO;
import com.valvovia.tsal.dto.mbe.screen3paxReq.response.Screen3ResDTO;
import com.valvovia.tsal.dto.mbe.screen4paymentpage.Screen4ReqDTO;
import com.valvovia.tsal.dto.mbe.screen4paymentpage.response.Screen4ResDTO;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.request.PlusGradeReq;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.request.TdsAuthReqDTO;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.response.PlusGradeRes;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.response.TdsAuthResDTO;
import com.valvovia.tsal.dto.minimumFare.MinimumFareReq;
import com.valvovia.tsal.dto.minimumFare.MinimumFareResponseDTO;
import com.valvovia.tsal.dto.newContactUs.NewContactUs;
import com.valvovia.tsal.dto.otp.request.GenerateOtpReq;
import com.valvovia.tsal.dto.otp.request.ValidateOtpReq;
import com.valvovia.tsal.dto.otp.response.GenerateOtpRes;
import com.valvovia.tsal.dto.otp.response.ValidateOtpRes;
import com.valvovia.tsal.dto.staticData.StaticData;
import com.valvovia.tsal.models.CityList;
import com.valvovia.tsal.models.CountriesList;
import com.valvovia.tsal.models.ResponseCityItem;
import com.valvovia.tsal.models.ResponseItem;
import com.valvovia.tsal.models.ResponseStateItem;
import com.valvovia.tsal.models.StateList;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.AppPrefs;

import com.android.volley.toolbox.ImageLoader;

import errors.ApiError;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHelper {
	/**
	 * Fallback tag that addToRequestQueue gives a request when the caller passes a null or empty
	 * tag, so such requests can still be cancelled as a group by passing this same string to
	 * cancelPendingRequests.
	 */
	private static final String TAG = "DataHelper";
	private static DataHelper instance;
	/**
	 * Static so getContext can hand it out without an instance. Only the constructor assigns it,
	 * so it holds the Context from the first getInstance call for the life of the process. It
	 * stays null until then.
	 */
	private static Context context;
	/**
	 * Created lazily by getRequestQueue. The constructor calls that method, so the field is
	 * non-null once the singleton exists.
	 */
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	/**
	 * Shared cache of the application's current user. Many methods overwrite it with a fresh
	 * lookup before building headers, and validateOtpWithBearer reads it without a refresh, so its
	 * value depends on which method ran last.
	 */
	private User user;
	/**
	 * Starts empty. getStatesByCountry stores its argument here and getCitiesByState sends it, so
	 * a city lookup uses the country of the latest state lookup, or "" if no state lookup has run
	 * yet.
	 */
	String countryCode="";

	/**
	 * Private so that only getInstance builds the object. The static context must be assigned
	 * before getRequestQueue runs, because that method calls context.getApplicationContext() to
	 * build the queue.
	 */
	private DataHelper(Context context) {
		DataHelper.context = context;
		this.requestQueue = getRequestQueue();

		// The image loader shares the request queue, so image fetches and API calls use the same
		// network threads and the same URL rewriter.
		this.imageLoader = new ImageLoader(this.requestQueue,
				new ImageLoader.ImageCache() {
					// LruCache counts entries here, because its default sizeOf returns 1 per
					// value, so the cache holds at most twenty bitmaps keyed by URL. The
					// twenty-first put evicts the least recently used bitmap.
					private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
							20);

					@Override
					public Bitmap getBitmap(String url) {
						return cache.get(url);
					}

					@Override
					public void putBitmap(String url, Bitmap bitmap) {
						cache.put(url, bitmap);
					}

				});
	}

	/**
	 * Package-private access to the Context kept by the constructor. fetchBookingConfig uses it
	 * for every AppPrefs write. It returns null if getInstance has never run.
	 */
	static Context getContext() {

		return DataHelper.context;
	}

	/**
	 * Synchronized so that two threads racing on the first call still create only one instance.
	 * The context argument counts only on that first call. Later calls return the existing object
	 * and ignore their argument.
	 */
	public static synchronized DataHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DataHelper(context);
		}
		return instance;
	}

	/**
	 * Posts MinimumFareReq as JSON to ApiUrls.androidMinimumFareUrl(). It sends no user data, only
	 * the two fixed constant headers, and hands the parsed MinimumFareResponseDTO to the listener
	 * unchanged.
	 */
	public void getMinimumFare(final ResultListener<MinimumFareResponseDTO> listener,MinimumFareReq tokenReq,String tag)
	{

		String url = ApiUrls.androidMinimumFareUrl();
		Gson gson = new Gson();
		// Gson is given the declared class, so the JSON follows MinimumFareReq's fields even if a
		// subclass instance is passed.
		String jsonInString = gson.toJson(tokenReq,MinimumFareReq.class );

		HashMap<String, String> headers = new HashMap<String, String>();


		// The constant ENCRYPTION_IV_BASE64 goes out as the value of AUTHORIZATION_HEADER. The
		// same pair, together with the referer pair below, appears in most guest booking calls in
		// this class.
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, AnalyticsConstants.ENCRYPTION_IV_BASE64);

		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<MinimumFareResponseDTO> builder = new RequestBuilder<>(url,
				MinimumFareResponseDTO.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		// The wrapper checks for null, so callers may pass a null listener to fire and forget.
		// Volley's default delivery runs both callbacks on the main thread.
		builder.setListener(new ResultListener<MinimumFareResponseDTO>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(MinimumFareResponseDTO arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<MinimumFareResponseDTO> request = builder.build();
		// Sets no retries and an initial timeout of 0. HurlStack passes the timeout to
		// HttpURLConnection, where 0 means wait without limit. With no retry the backoff
		// multiplier is never applied.
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		// Tagging through addToRequestQueue lets cancelPendingRequests(tag) drop this call, for
		// example when the screen that asked for it goes away.
		addToRequestQueue(request, tag);
	}
	/**
	 * Posts GenerateOtpReq to one of two fixed endpoints. It adds the access token and CV ID
	 * headers only when a user is logged in, and always adds the referer header.
	 */
	public void sendOtp(final ResultListener<GenerateOtpRes> listener, GenerateOtpReq tokenReq, final String tag, boolean sendOtpToMobile){
		String url = "https://booking.carrier.example/int/api/customer/getOtp";

		// The flag picks the endpoint: true sends to the IVR OTP path, and false keeps the
		// customer getOtp path. The request body is the same either way.
		if(sendOtpToMobile==true){
			url = "https://booking.carrier.example/int/api/getivrotp";
		}


		Gson gson = new Gson();
		String jsonInString = gson.toJson(tokenReq,GenerateOtpReq.class );

		HashMap<String, String> headers = new HashMap<String, String>();
		// Refreshes the shared user field. Later calls, such as validateOtpWithBearer, can then
		// read the user this method saw.
		user = VistaraApplication.getCurrentUser();
		if(user!=null) {
			headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY, user.getAccessToken());
			// This header name is spelled "user-Id", while other methods use "User-Id". HTTP
			// treats header names without regard to case.
			headers.put("user-Id", user.getCvID());
		}
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<GenerateOtpRes> builder = new RequestBuilder<>(url,
				GenerateOtpRes.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<GenerateOtpRes>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(GenerateOtpRes arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<GenerateOtpRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts GenerateOtpReq to the fixed generateOTP endpoint. Headers depend on login in reverse
	 * of most calls: a logged-out caller sends only the referer header, and a logged-in caller
	 * sends no headers at all. generateOtpAuthenticated is the variant that sends credentials.
	 */
	public void generateOtp(final ResultListener<GenerateOtpRes> listener, GenerateOtpReq tokenReq, final String tag){
		String url = "https://booking.carrier.example/int/api/generateOTP";
		Gson gson = new Gson();
		String jsonInString = gson.toJson(tokenReq,GenerateOtpReq.class );

		HashMap<String, String> headers = new HashMap<String, String>();
		user = VistaraApplication.getCurrentUser();
		// Also updates the shared user field as a side effect, even though the result only chooses
		// whether the referer header is added.
		if(user==null){

			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
		}

		RequestBuilder<GenerateOtpRes> builder = new RequestBuilder<>(url,
				GenerateOtpRes.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<GenerateOtpRes>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(GenerateOtpRes arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<GenerateOtpRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts PnrPromotionMappingReq to ApiUrls.savePnrPromotionMappingUrl() with the fixed guest
	 * headers and returns PnrPromotionMappingRes. saveGuestPnr reuses this response type for a
	 * different URL.
	 */
	public void mapPnrPromotion(final ResultListener<PnrPromotionMappingRes> listener, PnrPromotionMappingReq req, final String tag){
		String url = ApiUrls.savePnrPromotionMappingUrl();
		Gson gson = new Gson();
		String jsonInString = gson.toJson(req, PnrPromotionMappingReq.class );

		HashMap<String, String> headers = new HashMap<String, String>();

		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, AnalyticsConstants.ENCRYPTION_IV_BASE64);

		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<PnrPromotionMappingRes> builder = new RequestBuilder<>(url,
				PnrPromotionMappingRes.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<PnrPromotionMappingRes>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(PnrPromotionMappingRes arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<PnrPromotionMappingRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts EnrollMemberDTO to ApiUrls.myProfileDetailsUrl(). With a logged-in user it sends the
	 * token, referer, CV ID and a "MOB" channel. With no user it sends an empty header map, and
	 * the request still goes out.
	 */
	public void enrollMember(EnrollMemberDTO req,
							 final ResultListener<CustomerResponseDTO> listener, final String tag) {

		String url = ApiUrls.myProfileDetailsUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,EnrollMemberDTO.class );

		user = VistaraApplication.getCurrentUser();

		HashMap<String,String> headers = new HashMap<>();
		if(user!=null) {
			headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY, user.getAccessToken());
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
			headers.put("User-Id",user.getCvID());
			headers.put("Channel", "MOB");
		}
		RequestBuilder<CustomerResponseDTO> builder = new RequestBuilder<CustomerResponseDTO>(url, CustomerResponseDTO.class)
				.setMethod(Request.Method.POST)
				.setHeaders(headers)
				.setBody(jsonInString).setContentType("application/json");

		builder.setListener(new ResultListener<CustomerResponseDTO>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(CustomerResponseDTO result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<CustomerResponseDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);

	}

	/**
	 * Builds the queue once from the application Context, so the queue is not tied to the caller's
	 * screen. HurlStack takes ApiBase::rewrite as its URL rewriter, so each request URL, including
	 * the fixed URLs below, passes through ApiBase.rewrite before a connection opens.
	 */
	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley
					.newRequestQueue(context.getApplicationContext(),
							new HurlStack(ApiBase::rewrite));
		}
		return requestQueue;
	}

	/**
	 * Posts CustomerResponseDTO to ApiUrls.setPasswordMigrationUrl(). It adds only the referer
	 * header, and only when a user is logged in. No token or user id is sent.
	 */
	public void updateCustomerProfile(CustomerResponseDTO req,
									  final ResultListener<CustomerResponseDTO> listener, final String tag) {

		String url = ApiUrls.setPasswordMigrationUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,CustomerResponseDTO.class );

		HashMap<String,String> headers = new HashMap<>();
		if(VistaraApplication.getCurrentUser()!=null) {
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
		}
		RequestBuilder<CustomerResponseDTO> builder = new RequestBuilder<CustomerResponseDTO>(url, CustomerResponseDTO.class)
				.setMethod(Request.Method.POST)
				.setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);

		builder.setListener(new ResultListener<CustomerResponseDTO>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(CustomerResponseDTO result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<CustomerResponseDTO> request = builder.build();
		// Uses the shared AnalyticsConstants.TIMEOUT_MILLIS timeout with zero retries, so a slow
		// server yields a single timeout error instead of a repeated post.
		request.setRetryPolicy(new DefaultRetryPolicy(
				AnalyticsConstants.TIMEOUT_MILLIS, 0, 1f));
		addToRequestQueue(request, tag);

	}

	/**
	 * Same shape as updateCustomerProfile, but it posts to ApiUrls.setPhoneNumberUrl(). It sends
	 * the referer header only for a logged-in user and makes one attempt with the shared timeout.
	 */
	public void updateCustomerContact(CustomerResponseDTO req,
									  final ResultListener<CustomerResponseDTO> listener, final String tag) {

		String url = ApiUrls.setPhoneNumberUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,CustomerResponseDTO.class );

		HashMap<String,String> headers = new HashMap<>();
		if(VistaraApplication.getCurrentUser()!=null) {
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
		}
		RequestBuilder<CustomerResponseDTO> builder = new RequestBuilder<CustomerResponseDTO>(url, CustomerResponseDTO.class)
				.setMethod(Request.Method.POST).setHeaders(headers)
				.setContentType("application/json").setBody(jsonInString);
		builder.setListener(new ResultListener<CustomerResponseDTO>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(CustomerResponseDTO result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<CustomerResponseDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				AnalyticsConstants.TIMEOUT_MILLIS, 0, 1f));
		addToRequestQueue(request, tag);

	}

	/**
	 * GET with no body to ApiUrls.getSourceCountryListUrl(). The referer header is sent whether or
	 * not anyone is logged in. The content type is set even though no body is written.
	 */
	public void getSourceCountries(final ResultListener<SourceCountry> listener,
								   final String tag) {

		String url = ApiUrls.getSourceCountryListUrl();

		HashMap<String,String> headers = new HashMap<>();
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);
		RequestBuilder<SourceCountry> builder = new RequestBuilder<SourceCountry>(url,
				SourceCountry.class).setMethod(Request.Method.GET)
				.setContentType("application/json").setHeaders(headers);
		builder.setListener(new ResultListener<SourceCountry>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(SourceCountry result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<SourceCountry> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Asks for the states of one country and passes the listener the unwrapped
	 * List<ResponseStateItem>, not the StateList envelope. A null or empty countryCd is still sent
	 * and still stored in the shared field.
	 */
	public void getStatesByCountry(final ResultListener<List<ResponseStateItem>> listener, String countryCd,String tag) {
		// Stored before the request goes out, so a getCitiesByState call made right after, even
		// before this response arrives, already sends this country.
		countryCode=countryCd;
		JsonObject jsonBody = new JsonObject();
		// The body is built by hand as a one-field object, for example {"ctryCd":"IN"}, instead of
		// through a DTO.
		jsonBody.addProperty("ctryCd",countryCd);

		String url = "https://booking.carrier.example/int/api/getStateListByCountry";
		String jsonInString = jsonBody.toString();
		// An anonymous TypeToken subclass captures StateList as a Type, which selects
		// RequestBuilder's Type-based constructor.
		Type type = new TypeToken<StateList>() {
		}.getType();
		HashMap<String, String> headers = new HashMap<String, String>();

		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);
		RequestBuilder<StateList> builder = new RequestBuilder<StateList>(url, type)
				.setMethod(Request.Method.POST).setBody(jsonInString).setHeaders(headers).setContentType("application/json");
		builder.setListener(new ResultListener<StateList>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(StateList arg0) {
				if (listener != null) {
					// Unwraps through getResponse. A successful result must be a non-null
					// StateList, and the listener receives whatever list, possibly null, the
					// envelope holds.
					listener.onResult(arg0.getResponse());
				}
			}
		});

		Request<StateList> request = builder.build();
		// One retry, with a backoff multiplier of 1. Volley adds timeout × multiplier on each
		// retry, so a first wait of T ms becomes 2T ms on the retry.
		request.setRetryPolicy(new DefaultRetryPolicy(
				AnalyticsConstants.TIMEOUT_MILLIS, 1, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Asks for the cities of a state and passes the listener the unwrapped List<ResponseCityItem>.
	 * The country half of the key comes from the countryCode field, not from an argument.
	 */
	public void getCitiesByState(final ResultListener<List<ResponseCityItem>> listener, String stateCd,String tag){

		JsonObject jsonBody = new JsonObject();
		jsonBody.addProperty("stateCd",stateCd);
		// Trace: getStatesByCountry(l, "IN", t) followed by getCitiesByState(l, "MH", t) sends
		// {"stateCd":"MH","ctryCd":"IN"}. Without the earlier state call, ctryCd is "".
		jsonBody.addProperty("ctryCd",countryCode);
		String url = "https://booking.carrier.example/int/api/getCityListByState";
		String jsonInString = jsonBody.toString();
		Type type = new TypeToken<CityList>(){}.getType();
		HashMap<String, String> headers = new HashMap<String, String>();

		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);
		RequestBuilder<CityList> builder = new RequestBuilder<CityList>(url, type)
				.setMethod(Request.Method.POST).setBody(jsonInString).setHeaders(headers).setContentType("application/json");

		builder.setListener(new ResultListener<CityList>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(CityList arg0) {
				if (listener != null) {
					listener.onResult(arg0.getResponse());
				}
			}
		});

		Request<CityList> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				AnalyticsConstants.TIMEOUT_MILLIS, 1, 1f));
		addToRequestQueue(request, tag);
	}
	/**
	 * GET of the fixed getCountries endpoint. The CountriesList envelope is unwrapped with
	 * getResponse before delivery, and the request gets one retry with a doubled timeout, like the
	 * state and city lookups.
	 */
	public void getCountries(final ResultListener<List<ResponseItem>> listener, String tag){

		String url = "https://booking.carrier.example/int/api/getCountries";
		Type type = new TypeToken<CountriesList>(){}.getType();
		HashMap<String, String> headers = new HashMap<String, String>();

		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);
		RequestBuilder<CountriesList> builder = new RequestBuilder<CountriesList>(url, type)
				.setMethod(Request.Method.GET).setHeaders(headers).setContentType("application/json");

		builder.setListener(new ResultListener<CountriesList>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(CountriesList arg0) {
				if (listener != null) {
					listener.onResult(arg0.getResponse());
				}
			}
		});

		Request<CountriesList> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				AnalyticsConstants.TIMEOUT_MILLIS, 1, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * GET of ApiUrls.staticNewUrl() with only the referer header. StaticData reaches the listener
	 * unchanged, and the request makes one attempt with no timeout limit.
	 */
	public void getStaticData(final ResultListener<StaticData> listener, String tag) {

		String url = ApiUrls.staticNewUrl();

		HashMap<String,String> headers = new HashMap<>();
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);
		RequestBuilder<StaticData> builder = new RequestBuilder<>(url,
				StaticData.class).setMethod(Request.Method.GET)
				.setHeaders(headers).setContentType("application/json");
		builder.setListener(new ResultListener<StaticData>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(StaticData result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<StaticData> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Logs the customer in with CustomerResponseDTO. On success it records the login in analytics
	 * and in the Adobe Visitor service before the caller sees the response.
	 */
	public void authenticateCustomer(CustomerResponseDTO req,
									 final ResultListener<CustomerResponseDTO> listener, final String tag) {

		// The tag does two jobs: it tags the queued request, and it picks the endpoint.
		// "authenticate" selects ApiUrls.lateLoginUrl(), and any other tag, including "", selects
		// ApiUrls.loginUrl(). A null tag throws here, before anything is queued.
		String url = (tag.equals("authenticate")?ApiUrls.lateLoginUrl():ApiUrls.loginUrl());

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,CustomerResponseDTO.class );
		HashMap<String,String> headers = new HashMap<>();
		headers.put(AnalyticsConstants.REFERER_HEADER, AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<CustomerResponseDTO> builder = new RequestBuilder<CustomerResponseDTO>(url, CustomerResponseDTO.class)
				.setMethod(Request.Method.POST).setHeaders(headers)
				.setBody(jsonInString).setContentType("application/json");

		builder.setListener(new ResultListener<CustomerResponseDTO>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(CustomerResponseDTO result) {
				if(listener!=null){
					// Runs only when a listener is present, so a null listener also skips the
					// analytics and identity sync. result.getCustomer() must be non-null on
					// success, because it is read twice here.
					AnalyticsTracker.trackStateWithKeyValue(AnalyticsConstants.USER_ID_KEY,result.getCustomer().getUserId(),AnalyticsConstants.LOGIN_SUCCESSFUL_LABEL);

					Map<String, String> identifiers = new HashMap<>();
					identifiers.put("userid", result.getCustomer().getUserId());
					// Sends the user id under the key "userid", marked as authenticated, so later
					// Adobe analytics hits are tied to this logged-in visitor.
					Visitor.syncIdentifiers(identifiers, VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_AUTHENTICATED);

					listener.onResult(result);
				}
			}
		});


		Request<CustomerResponseDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				AnalyticsConstants.TIMEOUT_MILLIS, 0, 1f));
		addToRequestQueue(request, tag);

	}

	/**
	 * Registers a member. The tag "registration" posts to ApiUrls.cvMemberRegistrationUrl(), and
	 * any other non-null tag posts to ApiUrls.quickEnrollmentUrl(). The response is parsed as
	 * CustomerResponseDTO either way.
	 */
	public void enrollMemberRegistration(EnrollMemberDTO req,
										 final ResultListener<CustomerResponseDTO> listener, final String tag) {

		String url = (tag.equals("registration")?ApiUrls.cvMemberRegistrationUrl():ApiUrls.quickEnrollmentUrl());

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,EnrollMemberDTO.class );
		HashMap<String,String> headers = new HashMap<>();
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<CustomerResponseDTO> builder = new RequestBuilder<CustomerResponseDTO>(url, CustomerResponseDTO.class)
				.setMethod(Request.Method.POST)
				.setHeaders(headers).setBody(jsonInString).setContentType("application/json");

		builder.setListener(new ResultListener<CustomerResponseDTO>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(CustomerResponseDTO result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<CustomerResponseDTO> request = builder.build();
		// Tells Volley not to keep this response in its cache, so a later identical request cannot
		// be answered from the cache.
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(
				AnalyticsConstants.TIMEOUT_MILLIS, 0, 1f));
		addToRequestQueue(request, tag);

	}

	/**
	 * Posts ChangePasswordReq to ApiUrls.changePasswordUrl() with the fixed guest header pair and
	 * no user token. getChangePasswordFragment posts to the same URL with user headers and a
	 * different response type.
	 */
	public void changePassword(final ResultListener<CustomerResponseDTO> listener,ChangePasswordReq req,
							   final String tag) {
		String url = ApiUrls.changePasswordUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,ChangePasswordReq.class );
		HashMap<String,String> headers = new HashMap<>();
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, AnalyticsConstants.ENCRYPTION_IV_BASE64);
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);
		RequestBuilder<CustomerResponseDTO> builder = new RequestBuilder<CustomerResponseDTO>(url, CustomerResponseDTO.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);

		builder.setListener(new ResultListener<CustomerResponseDTO>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(CustomerResponseDTO result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<CustomerResponseDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts PromoReqDTO to ApiUrls.promoCodeRequestUrl() with the guest header pair and returns
	 * PromoResDTO unchanged. It makes one attempt with no timeout limit.
	 */
	public void applyPromoCode(final ResultListener<PromoResDTO> listener, PromoReqDTO req,
							   final String tag) {
		String url = ApiUrls.promoCodeRequestUrl();
		Gson gson = new Gson();
		String jsonInString = gson.toJson(req, PromoReqDTO.class );

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, AnalyticsConstants.ENCRYPTION_IV_BASE64);

		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<PromoResDTO> builder = new RequestBuilder<>(url,
				PromoResDTO.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json").setBody(jsonInString);
		builder.setListener(new ResultListener<PromoResDTO>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(PromoResDTO arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<PromoResDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts ExtendSessionReqDTO to ApiUrls.extendSessionUrl() with the guest header pair. It sends
	 * no user token, so whatever session the server extends must be identified inside the request
	 * body.
	 */
	public void extendSession(final ResultListener<ExtendSessionResDTO> listener, ExtendSessionReqDTO req,
							  final String tag) {
		String url = ApiUrls.extendSessionUrl();
		Gson gson = new Gson();
		String jsonInString = gson.toJson(req, ExtendSessionReqDTO.class );

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, AnalyticsConstants.ENCRYPTION_IV_BASE64);

		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<ExtendSessionResDTO> builder = new RequestBuilder<>(url,
				ExtendSessionResDTO.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json").setBody(jsonInString);
		builder.setListener(new ResultListener<ExtendSessionResDTO>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(ExtendSessionResDTO arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<ExtendSessionResDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts ForgotPasswordRequestDTO to ApiUrls.forgotPasswordUrl() with the guest header pair and
	 * returns ForgotPasswordResponseDTO. It does not depend on a logged-in user.
	 */
	public void forgotPassword(final ResultListener<ForgotPasswordResponseDTO> listener, ForgotPasswordRequestDTO req,
							   final String tag) {
		String url = ApiUrls.forgotPasswordUrl();
		Gson gson = new Gson();
		String jsonInString = gson.toJson(req, ForgotPasswordRequestDTO.class );

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, AnalyticsConstants.ENCRYPTION_IV_BASE64);

		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<ForgotPasswordResponseDTO> builder = new RequestBuilder<>(url,
				ForgotPasswordResponseDTO.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json").setBody(jsonInString);
		builder.setListener(new ResultListener<ForgotPasswordResponseDTO>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(ForgotPasswordResponseDTO arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<ForgotPasswordResponseDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}


	// Generates an OTP, sending the current user's credentials when logged in
	public void generateOtpAuthenticated(final ResultListener<GenerateOtpRes> listener, GenerateOtpReq tokenReq, final String tag){
		// Same endpoint as generateOtp, but the referer header is always sent and a logged-in user
		// adds credentials. The user here is a local variable, so the shared user field is left
		// untouched.
		String url = "https://booking.carrier.example/int/api/generateOTP";
		Gson gson = new Gson();
		String jsonInString = gson.toJson(tokenReq,GenerateOtpReq.class );

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);
		User user = VistaraApplication.getCurrentUser();
		if(user!=null) {
			// User-Id carries the email id, not the CV ID. The access token goes under
			// AUTHORIZATION_HEADER as is, with no "Bearer " prefix.
			headers.put("User-Id", user.getEmailId());
			headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, user.getAccessToken());

		}

		RequestBuilder<GenerateOtpRes> builder = new RequestBuilder<>(url,
				GenerateOtpRes.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<GenerateOtpRes>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(GenerateOtpRes arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<GenerateOtpRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}
	/**
	 * Posts ValidateOtpReq to the fixed validateOTP endpoint. For a logged-in user whose token is
	 * present, the token goes under ACCESS_TOKEN_KEY. Without a logged-in user only the referer
	 * header is sent.
	 */
	public void validateOtp(final ResultListener<ValidateOtpRes> listener, ValidateOtpReq tokenReq,final String tag) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		String url = "https://booking.carrier.example/int/api/validateOTP";
		String jsonInString = new Gson().toJson(tokenReq, ValidateOtpReq.class);

		if(VistaraApplication.getCurrentUser()!=null){
			// Copies the user into the shared field, where validateOtpWithBearer later reads it.
			user=VistaraApplication.getCurrentUser();
			if(user.getAccessToken()!=null){
				headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY,user.getAccessToken());
			}else{
				headers.put(AnalyticsConstants.AUTHORIZATION_HEADER,"Bearer "+user.getAccessToken());
			}

		}

		RequestBuilder<ValidateOtpRes> builder = new RequestBuilder<ValidateOtpRes>(url,ValidateOtpRes.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<ValidateOtpRes>() {
			@Override
			public void onError(ApiError apiError) {
				if(listener!=null){
					listener.onError(apiError);
				}
			}

			@Override
			public void onResult(ValidateOtpRes validateOtpRes) {
				if(listener!=null){
					listener.onResult(validateOtpRes);
				}
			}
		});
		Request<ValidateOtpRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
		}

	/**
	 * Same endpoint and body as validateOtp, but the token goes under AUTHORIZATION_HEADER with a
	 * "Bearer " prefix.
	 */
	public void validateOtpWithBearer(final ResultListener<ValidateOtpRes> listener, ValidateOtpReq tokenReq,final String tag) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		String url = "https://booking.carrier.example/int/api/validateOTP";
		String jsonInString = new Gson().toJson(tokenReq, ValidateOtpReq.class);
		// Reads the shared user field as it was last set by another method here, such as
		// validateOtp or sendOtp. It does not look up the current user, so that field must already
		// hold a user.
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER,"Bearer "+user.getAccessToken());

		RequestBuilder<ValidateOtpRes> builder = new RequestBuilder<ValidateOtpRes>(url,ValidateOtpRes.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<ValidateOtpRes>() {
			@Override
			public void onError(ApiError apiError) {
				if(listener!=null){
					listener.onError(apiError);
				}
			}

			@Override
			public void onResult(ValidateOtpRes validateOtpRes) {
				if(listener!=null){
					listener.onResult(validateOtpRes);
				}
			}
		});
		Request<ValidateOtpRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts a GenerateOtpReq body to the fixed sendEmailVerificationLink endpoint with only the
	 * referer header. The response is parsed into a ValidateOtpReq and passed on as is.
	 */
	public void sendEmailVerificationLink(final ResultListener<ValidateOtpReq> listener, GenerateOtpReq req,final String tag){
		String url = "https://booking.carrier.example/int/api/customer/sendEmailVerificationLink";
		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,GenerateOtpReq.class );

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);
		RequestBuilder<ValidateOtpReq> builder = new RequestBuilder<>(url,
				ValidateOtpReq.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<ValidateOtpReq>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(ValidateOtpReq arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<ValidateOtpReq> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts Screen1ReqDTO to ApiUrls.flightSearchUrl() with the guest header pair. Before the
	 * caller sees the result, it copies a currency code into a static field of MBEMainActivity.
	 */
	public void searchFlights(final ResultListener<Screen1ResDTO> listener, Screen1ReqDTO req,
							  final String tag) {
		String url = ApiUrls.flightSearchUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req, Screen1ReqDTO.class );
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, AnalyticsConstants.ENCRYPTION_IV_BASE64);

		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<Screen1ResDTO> builder = new RequestBuilder<>(url,
				Screen1ResDTO.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<Screen1ResDTO>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(Screen1ResDTO arg0) {
				// Before forwarding, stores the currency code of the first itinerary in
				// MBEMainActivity.savedContactState, so anything reading that field during the
				// listener already sees it. With no itinerary the stored code stays as it was. With a
				// null listener the store is skipped too.
				if (listener != null) {
					// On success getFlightSearchRes() and its itinerary list must both be
					// non-null, because the emptiness test reads them unguarded.
					if (!arg0.getFlightSearchRes().getListItinerary().isEmpty())
						MBEMainActivity.savedContactState=arg0.getFlightSearchRes().getListItinerary().get(0).getCurrencyCode();
					listener.onResult(arg0);
				}
			}
		});

		Request<Screen1ResDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts SeatMapRequest to ApiUrls.getSeatmapUrl() with the guest header pair and returns
	 * SeatMapResponse. It makes one attempt with no timeout limit.
	 */
	public void getSeatMap(final ResultListener<SeatMapResponse> listener, SeatMapRequest req, final String tag){
		String url = ApiUrls.getSeatmapUrl();
		Gson gson = new Gson();
		String jsonInString = gson.toJson(req, SeatMapRequest.class );

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, AnalyticsConstants.ENCRYPTION_IV_BASE64);

		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<SeatMapResponse> builder = new RequestBuilder<>(url,
				SeatMapResponse.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<SeatMapResponse>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(SeatMapResponse arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<SeatMapResponse> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);

	}

	/**
	 * Posts UpdatePNRRequest to ApiUrls.saveChangesUrl() with the guest header pair. One attempt
	 * only, so a timed-out update is not re-sent automatically.
	 */
	public void updatePnr(final ResultListener<UpdatePNRResponse> listener, UpdatePNRRequest req, final String tag){
		String url = ApiUrls.saveChangesUrl();
		Gson gson = new Gson();
		String jsonInString = gson.toJson(req, UpdatePNRRequest.class );

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, AnalyticsConstants.ENCRYPTION_IV_BASE64);

		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<UpdatePNRResponse> builder = new RequestBuilder<>(url,
				UpdatePNRResponse.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<UpdatePNRResponse>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(UpdatePNRResponse arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<UpdatePNRResponse> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	//Retrieve PNR
	public void retrievePnr(final ResultListener<PNRRes> listener, PNRReq req, final String tag){
		// Posts PNRReq to ApiUrls.retrieveManagePnrUrl() with the guest header pair and returns
		// PNRRes unchanged. No login is needed.
		String url = ApiUrls.retrieveManagePnrUrl();
		Gson gson = new Gson();
		String jsonInString = gson.toJson(req, PNRReq.class );

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, AnalyticsConstants.ENCRYPTION_IV_BASE64);

		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<PNRRes> builder = new RequestBuilder<>(url,
				PNRRes.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<PNRRes>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(PNRRes arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<PNRRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts Screen2ReqDTO to ApiUrls.getFareUrl() with the guest header pair and passes the
	 * listener Screen2ResDTO.
	 */
	public void getFare(final ResultListener<Screen2ResDTO> listener, Screen2ReqDTO req,
						final String tag) {
		String url = ApiUrls.getFareUrl();
		Gson gson = new Gson();
		String jsonInString = gson.toJson(req, Screen2ReqDTO.class );

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, AnalyticsConstants.ENCRYPTION_IV_BASE64);

		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<Screen2ResDTO> builder = new RequestBuilder<>(url,
				Screen2ResDTO.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<Screen2ResDTO>() {

			@Override
			public void onError(ApiError error) {


				if (listener != null) {
					listener.onError(error);
				}
			}
			@Override
			public void onResult(Screen2ResDTO arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<Screen2ResDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}


	//upgrade the booking
	public void upgradeBooking(UpgradeResponseDTO req,final ResultListener<UpgradeResponseDTO> listener,
							   final String tag) {
		// Posts UpgradeResponseDTO to ApiUrls.getUpgradeDetailsUrl() and parses the reply into the
		// same class. It uses the guest header pair, added here in the reverse order, with the
		// shared timeout and no retry.
		String url = ApiUrls.getUpgradeDetailsUrl();
		Gson gson = new Gson();
		String jsonInString = gson.toJson(req, UpgradeResponseDTO.class );

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER,
				AnalyticsConstants.ENCRYPTION_IV_BASE64);

		RequestBuilder<UpgradeResponseDTO> builder = new RequestBuilder<>(url,
				UpgradeResponseDTO.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<UpgradeResponseDTO>() {

			@Override
			public void onError(ApiError error) {


				if (listener != null) {
					listener.onError(error);
				}
			}
			@Override
			public void onResult(UpgradeResponseDTO arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<UpgradeResponseDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				AnalyticsConstants.TIMEOUT_MILLIS, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts CustomerDTO to ApiUrls.forgotCvIdQeUrl() and returns QuickRetrieveRes. The referer
	 * header is added only when a user is logged in, so a logged-out caller sends no headers.
	 */
	public void quickRetrieveCustomer(CustomerDTO customer,
									  final ResultListener<QuickRetrieveRes> listener,
									  final String tag) {

		String url = ApiUrls.forgotCvIdQeUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(customer,CustomerDTO.class );
		HashMap<String,String> headers = new HashMap<>();
		if(VistaraApplication.getCurrentUser()!=null) {
			headers.put(AnalyticsConstants.REFERER_HEADER, AnalyticsConstants.ENCRYPTION_KEY_HEX);
		}
		RequestBuilder<QuickRetrieveRes> builder = new RequestBuilder<QuickRetrieveRes>(url, QuickRetrieveRes.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);

		builder.setListener(new ResultListener<QuickRetrieveRes>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(QuickRetrieveRes result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});

		Request<QuickRetrieveRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				AnalyticsConstants.TIMEOUT_MILLIS, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/*
	 * Data call: Quick retrieve with email address(for Login)
	 */
	public void quickRetrieveCustomerByEmail(CustomerDTO customer,
											 final ResultListener<QuickRetrieveRes> listener,
											 final String tag) {

		// Builds the same request as quickRetrieveCustomer: same URL, headers, timeout and
		// response type. Only the method name differs.
		String url = ApiUrls.forgotCvIdQeUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(customer,CustomerDTO.class );
		HashMap<String,String> headers = new HashMap<>();
		if(VistaraApplication.getCurrentUser()!=null) {
			headers.put(AnalyticsConstants.REFERER_HEADER, AnalyticsConstants.ENCRYPTION_KEY_HEX);
		}
		RequestBuilder<QuickRetrieveRes> builder = new RequestBuilder<QuickRetrieveRes>(url, QuickRetrieveRes.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);

		builder.setListener(new ResultListener<QuickRetrieveRes>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(QuickRetrieveRes result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});

		Request<QuickRetrieveRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				AnalyticsConstants.TIMEOUT_MILLIS, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts CustomerResponseDTO to ApiUrls.logoutUrl() and returns CustomerResponseDTO. The
	 * current user is read without a null check, so a logged-in user must exist before this is
	 * called.
	 */
	public void getCustomerProfile(CustomerResponseDTO req,
								   final ResultListener<CustomerResponseDTO> listener, final String tag) {

		String url = ApiUrls.logoutUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,CustomerResponseDTO.class );
		HashMap<String,String> headers = new HashMap<>();
		User user = VistaraApplication.getCurrentUser();
		String accessToken = user.getAccessToken();
		headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY, accessToken);
		// The CV ID travels as User-Id beside the token. This is the same pairing the loyalty
		// calls below use, except that here there is no referer or Channel header.
		headers.put("User-Id",user.getCvID());
		RequestBuilder<CustomerResponseDTO> builder = new RequestBuilder<CustomerResponseDTO>(url, CustomerResponseDTO.class)
				.setMethod(Request.Method.POST)
				.setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);

		builder.setListener(new ResultListener<CustomerResponseDTO>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(CustomerResponseDTO result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<CustomerResponseDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				AnalyticsConstants.TIMEOUT_MILLIS, 0, 1f));
		addToRequestQueue(request, tag);

	}

	/**
	 * Data call: Send passenger details.
	 */
	public void submitPassengerDetails(
			final ResultListener<Screen3ResDTO> listener,
			Screen3ReqDTO passenger, final String tag) {
		// Posts Screen3ReqDTO to ApiUrls.passengerDetailsUrl() with the guest header pair and
		// hands back Screen3ResDTO.
		String url = ApiUrls.passengerDetailsUrl();
		Gson gson = new Gson();
		String jsonInString = gson.toJson(passenger,Screen3ReqDTO.class );
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER,
				AnalyticsConstants.ENCRYPTION_IV_BASE64);
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<Screen3ResDTO> builder = new RequestBuilder<>(url,
				Screen3ResDTO.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<Screen3ResDTO>() {

			@Override
			public void onError(ApiError error) {


				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(Screen3ResDTO arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<Screen3ResDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);

	}

	/**
	 * Data call: Submit payment details.
	 */
	public void submitPayment(final ResultListener<Screen4ResDTO> listener,
							  Screen4ReqDTO payment, final String tag) {

		// Posts Screen4ReqDTO to ApiUrls.confirmPaymentUrl() with the guest header pair. It makes
		// a single attempt with no timeout limit, so a payment is never posted twice by Volley's
		// retry.
		String url = ApiUrls.confirmPaymentUrl();
		Gson gson = new Gson();
		String jsonInString = gson.toJson(payment, Screen4ReqDTO.class );
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER,
				AnalyticsConstants.ENCRYPTION_IV_BASE64);
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<Screen4ResDTO> builder = new RequestBuilder<Screen4ResDTO>(url,
				Screen4ResDTO.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);

		builder.setListener(new ResultListener<Screen4ResDTO>() {
			@Override
			public void onError(ApiError error) {
				// With a listener present, a non-null error is forwarded as is. A null error is
				// replaced by an ApiError wrapping a VolleyError with a fixed message, so the
				// caller always gets an error it can display.
				if(listener!=null&&error!=null){
					listener.onError(error);
				}else
				{
					VolleyError serviceException = new VolleyError("This service is currently unavailable. Please try after sometime.");
					listener.onError(new ApiError(serviceException));
				}
			}

			@Override
			public void onResult(Screen4ResDTO result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<Screen4ResDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);

	}

	/**
	 * Posts PlusGradeReq to ApiUrls.plusgradeUpgradeUrl() with the guest header pair. Its onError
	 * uses the same rule as submitPayment, turning a null error into a fixed service-unavailable
	 * ApiError.
	 */
	public void getPlusGrade(final ResultListener<PlusGradeRes> listener, PlusGradeReq req, final String tag){
		String url = ApiUrls.plusgradeUpgradeUrl();
		Gson gson = new Gson();
		String jsonInString = gson.toJson(req, PlusGradeReq.class );

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, AnalyticsConstants.ENCRYPTION_IV_BASE64);

		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<PlusGradeRes> builder = new RequestBuilder<>(url,
				PlusGradeRes.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<PlusGradeRes>() {

			@Override
			public void onError(ApiError error) {
				if(listener!=null&&error!=null){
					listener.onError(error);
				}else
				{
					VolleyError serviceException = new VolleyError("This service is currently unavailable. Please try after sometime.");
					listener.onError(new ApiError(serviceException));
				}
			}

			@Override
			public void onResult(PlusGradeRes arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<PlusGradeRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts ConvenienceFeeReq to ApiUrls.getObFeeUrl() and returns ConvenienceFeeRes. It uses the
	 * guest headers and the same null-error replacement as submitPayment.
	 */
	public void getConvenienceFee(final ResultListener<ConvenienceFeeRes> listener, ConvenienceFeeReq req, final String tag){
		String url = ApiUrls.getObFeeUrl();
		Gson gson = new Gson();
		String jsonInString = gson.toJson(req, ConvenienceFeeReq.class );

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, AnalyticsConstants.ENCRYPTION_IV_BASE64);

		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<ConvenienceFeeRes> builder = new RequestBuilder<>(url,
				ConvenienceFeeRes.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<ConvenienceFeeRes>() {

			@Override
			public void onError(ApiError error) {
				if(listener!=null&&error!=null){
					listener.onError(error);
				}else
				{
					VolleyError serviceException = new VolleyError("This service is currently unavailable. Please try after sometime.");
					listener.onError(new ApiError(serviceException));
				}
			}

			@Override
			public void onResult(ConvenienceFeeRes arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<ConvenienceFeeRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Data call: Check balance.
	 */
	public void checkBalance(CheckBalanceResponseDTO balanceReq,
							 final ResultListener<CheckBalanceResponseDTO> listener,
							 final String tag) {

		// Posts CheckBalanceResponseDTO to ApiUrls.checkBalanceUrl() and parses the reply into the
		// same class. A logged-in user adds token, referer and User-Id headers. It sends no
		// Channel header, unlike the nominee and account calls.
		String url = ApiUrls.checkBalanceUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(balanceReq,CheckBalanceResponseDTO.class );
		HashMap<String,String> headers = new HashMap<>();
		User user = VistaraApplication.getCurrentUser();
		if(user!=null) {
			headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY, user.getAccessToken());
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
			headers.put("User-Id",user.getCvID());
		}
		RequestBuilder<CheckBalanceResponseDTO> builder = new RequestBuilder<CheckBalanceResponseDTO>(url, CheckBalanceResponseDTO.class)
				.setMethod(Request.Method.POST)
				.setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);

		builder.setListener(new ResultListener<CheckBalanceResponseDTO>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(CheckBalanceResponseDTO result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<CheckBalanceResponseDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));

		addToRequestQueue(request, tag);

	}

	/**
	 * Posts AccountSummaryReq to ApiUrls.retrieveNomineeFromLmsUrl(). The token comes from the
	 * accessToken argument, not from the user object, and the current user only decides whether
	 * any header is sent and supplies the CV ID.
	 */
	public void getNomineeList(String accessToken,AccountSummaryReq session,
							   final ResultListener<RetrieveNomineeRes> listener,
							   final String tag) {

		String url = ApiUrls.retrieveNomineeFromLmsUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(session,AccountSummaryReq.class );
		HashMap<String,String> headers = new HashMap<>();
		User user = VistaraApplication.getCurrentUser();
		if(user!=null) {
			// The argument can differ from user.getAccessToken(), for example a token just
			// obtained from refreshAccessToken that is not yet stored on the user.
			headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY, accessToken);
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
			headers.put("User-Id",user.getCvID());
			headers.put("Channel", "MOB");
		}
		RequestBuilder<RetrieveNomineeRes> builder = new RequestBuilder<RetrieveNomineeRes>(url, RetrieveNomineeRes.class)
				.setMethod(Request.Method.POST)
				.setHeaders(headers).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").setBody(jsonInString)
				.setContentType("application/json");

		builder.setListener(new ResultListener<RetrieveNomineeRes>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(RetrieveNomineeRes receivedAccountSummaryRes) {
				if(listener!=null){
					listener.onResult(receivedAccountSummaryRes);
				}
			}
		});


		Request<RetrieveNomineeRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * GET of ApiUrls.contactUsUrl() with the referer header. It gets one retry with the shared
	 * timeout, doubled on the retry, like the country lookups.
	 */
	public void getContactUs(final ResultListener<NewContactUs> listener, final String tag) {

		String url = ApiUrls.contactUsUrl();
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);
		RequestBuilder<NewContactUs> builder = new RequestBuilder<>(url,
				NewContactUs.class).setMethod(Request.Method.GET).setHeaders(headers)
				.setContentType("application/json");
		builder.setListener(new ResultListener<NewContactUs>() {

			@Override
			public void onError(ApiError error) {

				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(NewContactUs result) {
				if (listener != null) {
					listener.onResult(result);
				}
			}
		});

		Request<NewContactUs> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				AnalyticsConstants.TIMEOUT_MILLIS, 1, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts AccountSummaryReq to ApiUrls.getVouchersUrl(). The header rules match getNomineeList:
	 * the token comes from the argument, and headers are sent only when a user is logged in.
	 */
	public void getVoucherDetails(String accessToken,AccountSummaryReq session, final ResultListener<VoucherDetailsRes> listener,
								  final String tag) {

		String url = ApiUrls.getVouchersUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(session,AccountSummaryReq.class );
		HashMap<String,String> headers = new HashMap<>();
		User user = VistaraApplication.getCurrentUser();
		if(user!=null) {
			headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY, accessToken);
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
			headers.put("User-Id",user.getCvID());
			headers.put("Channel", "MOB");
		}
		RequestBuilder<VoucherDetailsRes> builder = new RequestBuilder<VoucherDetailsRes>(url, VoucherDetailsRes.class)
				.setMethod(Request.Method.POST)
				.setHeaders(headers).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").setBody(jsonInString)
				.setContentType("application/json");

		builder.setListener(new ResultListener<VoucherDetailsRes>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(VoucherDetailsRes receivedAccountSummaryRes) {
				if(listener!=null){
					listener.onResult(receivedAccountSummaryRes);
				}
			}
		});


		Request<VoucherDetailsRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				0, 0, 1f));
		addToRequestQueue(request, tag);
	}
	/**
	 * Data call: Submit authenticate request to TDS system
	 */
	public void authenticateTds(final ResultListener<TdsAuthResDTO> listener, TdsAuthReqDTO req, final String tag){
		// Posts TdsAuthReqDTO to ApiUrls.tdsAuthenticationUrl() with the guest header pair. Like
		// submitPayment, it turns a null error into a fixed service-unavailable ApiError for a
		// present listener.
		String url = ApiUrls.tdsAuthenticationUrl();
		Gson gson = new Gson();
		String jsonInString = gson.toJson(req, TdsAuthReqDTO.class );

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, AnalyticsConstants.ENCRYPTION_IV_BASE64);

		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<TdsAuthResDTO> builder = new RequestBuilder<>(url,
				TdsAuthResDTO.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<TdsAuthResDTO>() {

			@Override
			public void onError(ApiError error) {
				if(listener!=null&&error!=null){
					listener.onError(error);
				}else
				{
					VolleyError serviceException = new VolleyError("This service is currently unavailable. Please try after sometime.");
					listener.onError(new ApiError(serviceException));
				}
			}

			@Override
			public void onResult(TdsAuthResDTO arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<TdsAuthResDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}
	/**
	 * Data call: Submit insert nominee request
	 */
	public void insertNominee(String accessToken ,AddNomineeReq nominee,
							  final ResultListener<InsertNomineeReq> listener,
							  final String tag) {

		// Posts AddNomineeReq to ApiUrls.addNomineeIndividuallyUrl() and parses the reply as
		// InsertNomineeReq. The header rules match getNomineeList, including the token taken from
		// the argument.
		String url = ApiUrls.addNomineeIndividuallyUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(nominee,AddNomineeReq.class );
		HashMap<String,String> headers = new HashMap<>();
		User user = VistaraApplication.getCurrentUser();
		if(user!=null) {
			headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY, accessToken);
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
			headers.put("User-Id",user.getCvID());
			headers.put("Channel", "MOB");
		}
		RequestBuilder<InsertNomineeReq> builder = new RequestBuilder<InsertNomineeReq>(url, InsertNomineeReq.class)
				.setMethod(Request.Method.POST)
				.setHeaders(headers).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").setBody(jsonInString)
				.setContentType("application/json");

		builder.setListener(new ResultListener<InsertNomineeReq>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(InsertNomineeReq res) {
				if(listener!=null){
					listener.onResult(res);
				}
			}
		});


		Request<InsertNomineeReq> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Same request and response types as insertNominee, but it posts to
	 * ApiUrls.updateNomineeUrl(). Both share the date pattern and make one attempt.
	 */
	public void updateNominee(String accessToken ,AddNomineeReq nominee,
							  final ResultListener<InsertNomineeReq> listener,
							  final String tag) {

		String url = ApiUrls.updateNomineeUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(nominee,AddNomineeReq.class );
		HashMap<String,String> headers = new HashMap<>();
		User user = VistaraApplication.getCurrentUser();
		if(user!=null) {
			headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY, accessToken);
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
			headers.put("User-Id",user.getCvID());
			headers.put("Channel", "MOB");
		}
		RequestBuilder<InsertNomineeReq> builder = new RequestBuilder<InsertNomineeReq>(url, InsertNomineeReq.class)
				.setMethod(Request.Method.POST)
				.setHeaders(headers).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").setBody(jsonInString)
				.setContentType("application/json");

		builder.setListener(new ResultListener<InsertNomineeReq>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(InsertNomineeReq res) {
				if(listener!=null){
					listener.onResult(res);
				}
			}
		});


		Request<InsertNomineeReq> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				0, 0, 1f));
		addToRequestQueue(request, tag);
	}
	/**
	 * Data call: Submit delete nominee request
	 */
	public void deleteNominee(String accessToken,AddNomineeReq nominee,
							  final ResultListener<DeleteNomineeRes> listener,
							  final String tag) {

		// Posts AddNomineeReq to ApiUrls.deleteNomineeUrl() and returns DeleteNomineeRes. A
		// logged-in user supplies User-Id, and the token argument is sent under ACCESS_TOKEN_KEY.
		String url = ApiUrls.deleteNomineeUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(nominee,AddNomineeReq.class );

		HashMap<String,String> headers = new HashMap<>();
		User user = VistaraApplication.getCurrentUser();
		if(user!=null) {
			headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY, accessToken);
			headers.put(AnalyticsConstants.REFERER_HEADER, AnalyticsConstants.ENCRYPTION_KEY_HEX);
			headers.put("User-Id", user.getCvID());
			headers.put("Channel", "MOB");
		}
		RequestBuilder<DeleteNomineeRes> builder = new RequestBuilder<DeleteNomineeRes>(url, DeleteNomineeRes.class)
				.setMethod(Request.Method.POST)
				.setHeaders(headers).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").setBody(jsonInString)
				.setContentType("application/json");

		builder.setListener(new ResultListener<DeleteNomineeRes>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(DeleteNomineeRes res) {
				if(listener!=null){
					listener.onResult(res);
				}
			}
		});

		Request<DeleteNomineeRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts CVPointsTransferReq to ApiUrls.transferPointsUrl() with a Bearer token. It refreshes
	 * the shared user field first and then dereferences it, so a logged-in user must exist before
	 * the call.
	 */
	public void transferCvPoints(final ResultListener<CVPointsTransferRes> listener,
								 CVPointsTransferReq req, final String tag) {

		String url = ApiUrls.transferPointsUrl();
		this.user = VistaraApplication.getCurrentUser();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,CVPointsTransferReq.class );
		Map<String,String> headers = new HashMap<>();
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);
		// Unlike the loyalty calls that use ACCESS_TOKEN_KEY, this one puts "Bearer <token>" under
		// AUTHORIZATION_HEADER.
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER,
				"Bearer " + user.getAccessToken());

		RequestBuilder<CVPointsTransferRes> builder = new RequestBuilder<CVPointsTransferRes>(url, CVPointsTransferRes.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);

		builder.setListener(new ResultListener<CVPointsTransferRes>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(CVPointsTransferRes result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<CVPointsTransferRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts EnrollMemberDTO to ApiUrls.profileUpdateUrl() with the same header set as
	 * enrollMember. It makes one attempt with no timeout limit, while updateMemberProfile uses the
	 * shared timeout.
	 */
	public void submitMemberDetails(EnrollMemberDTO req,
									final ResultListener<CustomerResponseDTO> listener, final String tag) {

		String url = ApiUrls.profileUpdateUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,EnrollMemberDTO.class );

		user = VistaraApplication.getCurrentUser();

		HashMap<String,String> headers = new HashMap<>();
		if(user!=null) {
			headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY, user.getAccessToken());
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
			headers.put("User-Id",user.getCvID());
			headers.put("Channel", "MOB");
		}
		RequestBuilder<CustomerResponseDTO> builder = new RequestBuilder<CustomerResponseDTO>(url, CustomerResponseDTO.class)
				.setMethod(Request.Method.POST)
				.setHeaders(headers)
				.setBody(jsonInString).setContentType("application/json");

		builder.setListener(new ResultListener<CustomerResponseDTO>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(CustomerResponseDTO result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<CustomerResponseDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);

	}

	/**
	 * Posts EnrollMemberDTO to ApiUrls.upgradeProfileUrl() with a Bearer token. It skips the
	 * Volley cache and uses the shared timeout. The current user must be logged in, because its
	 * token is read unguarded.
	 */
	public void updateMemberProfile(EnrollMemberDTO req,
									final ResultListener<CustomerResponseDTO> listener, final String tag) {

		String url = ApiUrls.upgradeProfileUrl();
		user = VistaraApplication.getCurrentUser();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,EnrollMemberDTO.class );
		Map<String,String> headers = new HashMap<>();
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER,
				"Bearer " + user.getAccessToken());

		RequestBuilder<CustomerResponseDTO> builder = new RequestBuilder<CustomerResponseDTO>(url, CustomerResponseDTO.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setBody(jsonInString)
				.setContentType("application/json");

		builder.setListener(new ResultListener<CustomerResponseDTO>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(CustomerResponseDTO result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<CustomerResponseDTO> request = builder.build();
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(
				AnalyticsConstants.TIMEOUT_MILLIS, 0, 1f));
		addToRequestQueue(request, tag);

	}

	/**
	 * Posts AccountSummaryReq to ApiUrls.transactionSummaryUrl() and returns AccountSummaryRes. It
	 * follows the nominee calls' header rules and date pattern.
	 */
	public void getAccountSummary(String accessToken,AccountSummaryReq session,
								  final ResultListener<AccountSummaryRes> listener,
								  final String tag) {

		String url = ApiUrls.transactionSummaryUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(session,AccountSummaryReq.class );
		HashMap<String,String> headers = new HashMap<>();
		User user = VistaraApplication.getCurrentUser();
		if(user!=null) {
			headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY, accessToken);
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
			headers.put("User-Id",user.getCvID());
			headers.put("Channel", "MOB");
		}
		RequestBuilder<AccountSummaryRes> builder = new RequestBuilder<AccountSummaryRes>(url, AccountSummaryRes.class)
				.setMethod(Request.Method.POST)
				.setHeaders(headers).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").setBody(jsonInString)
				.setContentType("application/json");

		builder.setListener(new ResultListener<AccountSummaryRes>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(AccountSummaryRes receivedAccountSummaryRes) {
				if(listener!=null){
					listener.onResult(receivedAccountSummaryRes);
				}
			}
		});


		Request<AccountSummaryRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts AccountSummaryReq to ApiUrls.oauthExtendTokenUrl(). The accessToken argument goes
	 * under AUTHORIZATION_HEADER as is, and the stored refresh token goes in a RefreshToken
	 * header. A logged-out caller sends no headers.
	 */
	public void refreshAccessToken(String accessToken, AccountSummaryReq session,
								   final ResultListener<RefreshTokenRes> listener,
								   final String tag) {

		String url = ApiUrls.oauthExtendTokenUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(session,AccountSummaryReq.class );
		HashMap<String,String> headers = new HashMap<>();
		User user = VistaraApplication.getCurrentUser();
		if(user!=null) {
			headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, accessToken);
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
			// The refresh token is read from the user object, while the access token comes from
			// the argument, so both must belong to the same login.
			headers.put("RefreshToken",user.getRefreshToken());
			headers.put("User-Id",user.getCvID());
			headers.put("Channel", "MOB");
		}
		RequestBuilder<RefreshTokenRes> builder = new RequestBuilder<RefreshTokenRes>(url, RefreshTokenRes.class)
				.setMethod(Request.Method.POST)
				.setHeaders(headers).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").setBody(jsonInString)
				.setContentType("application/json");

		builder.setListener(new ResultListener<RefreshTokenRes>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(RefreshTokenRes receivedAccountSummaryRes) {
				if(listener!=null){
					listener.onResult(receivedAccountSummaryRes);
				}
			}
		});


		Request<RefreshTokenRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	/**
	 * Posts AccountSummaryReq to ApiUrls.getTierAndECardDetailsUrl() and returns
	 * TierECardResponse. It follows the same header and date rules as getAccountSummary.
	 */
	public void getTierECard(String accessToken,AccountSummaryReq session,
							 final ResultListener<TierECardResponse> listener,
							 final String tag) {

		String url = ApiUrls.getTierAndECardDetailsUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(session,AccountSummaryReq.class );
		HashMap<String,String> headers = new HashMap<>();
		User user = VistaraApplication.getCurrentUser();
		if(user!=null) {
			headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY, accessToken);
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
			headers.put("User-Id",user.getCvID());
			headers.put("Channel", "MOB");
		}
		RequestBuilder<TierECardResponse> builder = new RequestBuilder<TierECardResponse>(url, TierECardResponse.class)
				.setMethod(Request.Method.POST)
				.setHeaders(headers).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").setBody(jsonInString)
				.setContentType("application/json");

		builder.setListener(new ResultListener<TierECardResponse>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(TierECardResponse receivedTierECardResponse) {
				if(listener!=null){
					listener.onResult(receivedTierECardResponse);
				}
			}
		});


		Request<TierECardResponse> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				0, 0, 1f));
		addToRequestQueue(request, tag);
	}
	/**
	 * Data call: Get retro claim sequential number.
	 */
	public void getRetroSeqNum(final ResultListener<RetroSeqNumRes> listener,
							   DalnoZoReqDTO req, final String tag) {

		// Posts DalnoZoReqDTO to ApiUrls.retrieveRetroClaimsTktNumUrl(). The shared user field is
		// refreshed, and then a local user from a second lookup builds the headers, so both hold
		// the same current user.
		String url = ApiUrls.retrieveRetroClaimsTktNumUrl();
		this.user = VistaraApplication.getCurrentUser();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,DalnoZoReqDTO.class );
		Map<String,String> headers = new HashMap<>();
		User user = VistaraApplication.getCurrentUser();
		if(user!=null) {
			headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY, user.getAccessToken());
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
			headers.put("User-Id",user.getCvID());
			headers.put("Channel", "MOB");
		}

		RequestBuilder<RetroSeqNumRes> builder = new RequestBuilder<RetroSeqNumRes>(url, RetroSeqNumRes.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);

		builder.setListener(new ResultListener<RetroSeqNumRes>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(RetroSeqNumRes result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<RetroSeqNumRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	public void submitDalnoZo(final ResultListener<Response> listener,
								 DalnoZoReqDTO req, final String tag) {

		// Posts the same DalnoZoReqDTO type as getRetroSeqNum, to ApiUrls.submitRetroClaimsUrl().
		// The reply is parsed into the generic Response DTO.
		String url = ApiUrls.submitRetroClaimsUrl();
		this.user = VistaraApplication.getCurrentUser();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,DalnoZoReqDTO.class );
		Map<String,String> headers = new HashMap<>();
		User user = VistaraApplication.getCurrentUser();
		if(user!=null) {
			headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY, user.getAccessToken());
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
			headers.put("User-Id",user.getCvID());
			headers.put("Channel", "MOB");
		}

		RequestBuilder<Response> builder = new RequestBuilder<Response>(url, Response.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);

		builder.setListener(new ResultListener<Response>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(Response result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<Response> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				0, 0, 1f));
		addToRequestQueue(request, tag);
	}
	/**
	 * Data call: Check retro claim status.
	 */
	public void getDalnoZoStatus(final ResultListener<DalnoZoStatusRes> listener,
									DalnoZoStatusRes req, final String tag) {

		// Posts a DalnoZoStatusRes as the request body to ApiUrls.retrieveRetroClaimsUrl() and
		// parses the reply into the same class. It uses the same logged-in header set as the other
		// retro claim calls.
		String url = ApiUrls.retrieveRetroClaimsUrl();
		this.user = VistaraApplication.getCurrentUser();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,DalnoZoStatusRes.class );
		Map<String,String> headers = new HashMap<>();
		User user = VistaraApplication.getCurrentUser();
		if(user!=null) {
			headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY, user.getAccessToken());
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
			headers.put("User-Id",user.getCvID());
			headers.put("Channel", "MOB");
		}
		RequestBuilder<DalnoZoStatusRes> builder = new RequestBuilder<DalnoZoStatusRes>(url, DalnoZoStatusRes.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);

		builder.setListener(new ResultListener<DalnoZoStatusRes>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(DalnoZoStatusRes result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<DalnoZoStatusRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	public void getChangePasswordFragment(final ResultListener<ChangePasswordFragDTO> listener,
										  ChangePasswordReq req, final String tag){
		// Same URL and body type as changePassword. Here a logged-in user sends token, referer and
		// a "user-Id" CV ID header, and the reply is parsed as ChangePasswordFragDTO instead of
		// CustomerResponseDTO.
		String url = ApiUrls.changePasswordUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,ChangePasswordReq.class );

		HashMap<String,String> headers = new HashMap<>();
		this.user = VistaraApplication.getCurrentUser();
		if(user!=null) {
			headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY, user.getAccessToken());
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
			headers.put("user-Id",user.getCvID());
		}
		RequestBuilder<ChangePasswordFragDTO> builder = new RequestBuilder<ChangePasswordFragDTO>(url, ChangePasswordFragDTO.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);

		builder.setListener(new ResultListener<ChangePasswordFragDTO>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(ChangePasswordFragDTO result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<ChangePasswordFragDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				0, 0, 1f));
		addToRequestQueue(request, tag);

	}
	/**
	 * Data call: Send for deleting user account
	 */

	public void deleteAccount(final ResultListener<String> listener,
							  DeleteAccountReq req, String tag){

		// Posts DeleteAccountReq to ApiUrls.deleteAccountUrl() and delivers the reply to the
		// listener as a String. It uses the guest header pair and needs no logged-in user.
		String url = ApiUrls.deleteAccountUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,DeleteAccountReq.class );
		HashMap<String,String> headers = new HashMap<>();
		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, AnalyticsConstants.ENCRYPTION_IV_BASE64);
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		// The value here is "mobile", while the logged-in loyalty calls send a "Channel" header
		// with "MOB".
		headers.put("channel","mobile");
		RequestBuilder<String> builder = new RequestBuilder<String>(url, String.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);

		builder.setListener(new ResultListener<String>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(String result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<String> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	public void updateCustomerWithEmail(CustomerResponseDTO req,
										final ResultListener<CustomerResponseDTO> listener, final String tag) {

		// Posts CustomerResponseDTO to ApiUrls.updateMinorToAdtUrl(). A logged-in user sends the
		// email id as User-Id and the raw token under AUTHORIZATION_HEADER, with the shared
		// timeout and no retry.
		String url = ApiUrls.updateMinorToAdtUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,CustomerResponseDTO.class );

		HashMap<String,String> headers = new HashMap<>();
		User user = VistaraApplication.getCurrentUser();
		if(user!=null) {
			headers.put("User-Id", user.getEmailId());
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
			headers.put(AnalyticsConstants.AUTHORIZATION_HEADER,user.getAccessToken());
		}

		RequestBuilder<CustomerResponseDTO> builder = new RequestBuilder<CustomerResponseDTO>(url, CustomerResponseDTO.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<CustomerResponseDTO>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(CustomerResponseDTO result) {
				if(listener!=null){
					listener.onResult(result);
				}
			}
		});


		Request<CustomerResponseDTO> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				AnalyticsConstants.TIMEOUT_MILLIS, 0, 1f));
		addToRequestQueue(request, tag);
	}

	public void enableMeal(final ResultListener<EnableMealRes> listener, EnableMealReq req, final String tag){
		// Posts EnableMealReq to ApiUrls.enableMealCriteriaUrl(). The referer header is always
		// added, and a logged-in user adds an email-based User-Id and the raw token, as in
		// generateOtpAuthenticated.
		String url = ApiUrls.enableMealCriteriaUrl();
		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,EnableMealReq.class );

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);
		User user = VistaraApplication.getCurrentUser();
		if(user!=null) {
			headers.put("User-Id", user.getEmailId());
			headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, user.getAccessToken());
		}

		RequestBuilder<EnableMealRes> builder = new RequestBuilder<>(url,
				EnableMealRes.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<EnableMealRes>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(EnableMealRes arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<EnableMealRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	public void saveGuestPnr(final ResultListener<PnrPromotionMappingRes> listener, SaveGuestPnrReq req, final String tag){
		// Posts SaveGuestPnrReq to ApiUrls.savePnrUrl() with the guest header pair. The reply is
		// parsed as PnrPromotionMappingRes, the same type mapPnrPromotion returns.
		String url = ApiUrls.savePnrUrl();
		Gson gson = new Gson();
		String jsonInString = gson.toJson(req, SaveGuestPnrReq.class );

		HashMap<String, String> headers = new HashMap<String, String>();

		headers.put(AnalyticsConstants.AUTHORIZATION_HEADER, AnalyticsConstants.ENCRYPTION_IV_BASE64);

		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);

		RequestBuilder<PnrPromotionMappingRes> builder = new RequestBuilder<>(url,
				PnrPromotionMappingRes.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setContentType("application/json")
				.setBody(jsonInString);
		builder.setListener(new ResultListener<PnrPromotionMappingRes>() {

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onResult(PnrPromotionMappingRes arg0) {
				if (listener != null) {
					listener.onResult(arg0);
				}
			}
		});

		Request<PnrPromotionMappingRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		addToRequestQueue(request, tag);
	}

	public  void  getMyTrips(MyTripsReq req,final ResultListener<MyTripsRes> listener,final String tag){
		// Posts MyTripsReq to ApiUrls.upcomingTripsUrl() with the logged-in header set, when a
		// user exists.
		String url = ApiUrls.upcomingTripsUrl();

		Gson gson = new Gson();
		String jsonInString = gson.toJson(req,MyTripsReq.class );
		user=VistaraApplication.getCurrentUser();
		HashMap<String,String> headers=new HashMap<>();
		if(user!=null) {
			headers.put(AnalyticsConstants.ACCESS_TOKEN_KEY, user.getAccessToken());
			headers.put(AnalyticsConstants.REFERER_HEADER,
					AnalyticsConstants.ENCRYPTION_KEY_HEX);
			headers.put("User-Id", user.getCvID());
			headers.put("Channel", "MOB");
		}
		RequestBuilder<MyTripsRes> builder = new RequestBuilder<MyTripsRes>(url,MyTripsRes.class)
				.setMethod(Request.Method.POST)
				.setHeaders(headers).setBody(jsonInString).setContentType("application/json");
		builder.setListener(new ResultListener<MyTripsRes>() {
			@Override
			public void onError(ApiError apiError) {
				if(listener!=null){
					listener.onError(apiError);
				}
			}

			@Override
			public void onResult(MyTripsRes myTripsRes) {
				// A null result is dropped: the listener then gets neither onResult nor onError,
				// so a caller waiting on it, for example behind a spinner, must not rely on a
				// callback in that case.
				if(listener!=null && myTripsRes!=null){
					listener.onResult(myTripsRes);
				}

			}
		});
		Request<MyTripsRes> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				0, 0, 1f));
		addToRequestQueue(request,tag);
	}

	/**
	 * Fetches the booking configuration and copies it into AppPrefs before the listener sees
	 * it. Every preference write sits inside the listener null check, so a call with a null
	 * listener downloads the configuration but stores nothing. getOriginDestination must be
	 * non-null for any successful result, because the flags further down read it unconditionally.
	 */
	public void fetchBookingConfig(final ResultListener<Book> listener, final String tag){
		// The GET carries only the referer header, so it works without login.
		String url = ApiUrls.odDataUrl();
		HashMap<String,String> headers = new HashMap<String,String>();
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);
		RequestBuilder<Book> builder = new RequestBuilder<>(url, Book.class).setMethod(Request.Method.GET).setHeaders(headers)
				.setContentType("application/json");
		builder.setListener(new ResultListener<Book>() {
			@Override
			public void onError(ApiError error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onResult(Book result) {
				if(listener!=null){
					// Only a non-empty FnFMaxPax triggers the reset and parse below. With an empty
					// value every FnF count, limit and description keeps whatever AppPrefs held
					// before, while the flags after this block are still rewritten.
					if (!TextUtils.isEmpty(result.getOriginDestination().getFnFMaxPax())) {

						// Clears all eight counts first, so a class missing from the new lists
						// reads as "" instead of an old count. Example: a stored Business count of
						// "3" followed by a list "E:4" leaves Business at "".
						AppPrefs.setFnfPaxCountEconomy(DataHelper.getContext(), "");
						AppPrefs.setFnfPaxCountPremium(DataHelper.getContext(), "");
						AppPrefs.setFnfPaxCountBusiness(DataHelper.getContext(), "");
						AppPrefs.setGFnfPaxCountEconomy(DataHelper.getContext(), "");
						AppPrefs.setGFnfPaxCountPremium(DataHelper.getContext(), "");
						AppPrefs.setGFnfPaxCountBusiness(DataHelper.getContext(), "");
						AppPrefs.setFnfPaxCount(DataHelper.getContext(), "");
						AppPrefs.setGFnfPaxCount(DataHelper.getContext(), "");

						// These limits and descriptions are copied as given, null included, and
						// are not parsed.
						AppPrefs.setFnfMinPaxEconomy(DataHelper.getContext(),result.getOriginDestination().getEfnFMinPaxDate());
						AppPrefs.setFnfMaxPaxEconomy(DataHelper.getContext(),result.getOriginDestination().getEfnFMaxPaxDate());
						AppPrefs.setFnfMinPaxPremium(DataHelper.getContext(),result.getOriginDestination().getPfnFMinPaxDate());
						AppPrefs.setFnfMaxPaxPremium(DataHelper.getContext(),result.getOriginDestination().getPfnFMaxPaxDate());
						AppPrefs.setFnfMinPaxBusiness(DataHelper.getContext(),result.getOriginDestination().getBfnFMinPaxDate());
						AppPrefs.setFnfMaxPaxBusiness(DataHelper.getContext(),result.getOriginDestination().getBfnFMaxPaxDate());
						AppPrefs.setFnfDesc1Economy(DataHelper.getContext(), result.getOriginDestination().geteFnFDescription1());
						AppPrefs.setFnfDesc2Economy(DataHelper.getContext(), result.getOriginDestination().geteFnFDescription2());
						AppPrefs.setFnfDesc1Premium(DataHelper.getContext(), result.getOriginDestination().getpFnFDescription1());
						AppPrefs.setFnfDesc2Premium(DataHelper.getContext(), result.getOriginDestination().getpFnFDescription2());
						AppPrefs.setFnfDesc1Business(DataHelper.getContext(), result.getOriginDestination().getbFnFDescription1());
						AppPrefs.setFnfDesc2Business(DataHelper.getContext(), result.getOriginDestination().getbFnFDescription2());
						AppPrefs.setArmedDesc(DataHelper.getContext(), result.getOriginDestination().getArmedDescription());
						AppPrefs.setStudentDesc(DataHelper.getContext(), result.getOriginDestination().getStudentDescription());
						AppPrefs.setSeniorDesc(DataHelper.getContext(), result.getOriginDestination().getSeniorDescription());
						AppPrefs.setStuDiscountTripDetails(DataHelper.getContext(), result.getOriginDestination().getStuDiscountTripDetails());
						AppPrefs.setStuDiscountSiteCountryDetails(DataHelper.getContext(), result.getOriginDestination().getStuDiscountSiteCountryDetails());
						AppPrefs.setStuDiscountForOriginOrDestination(DataHelper.getContext(), result.getOriginDestination().getStuDiscountForOriginOrDestination());

						// Android TextUtils.split returns an empty array for an empty string.
						// Unlike String.split, it keeps trailing empty pieces, so "E:4," yields
						// two entries, the second one empty. The second list is split the same
						// way; when it is absent it counts as empty.
						final String[] fnFPaxArray = TextUtils.split(result.getOriginDestination().getFnFMaxPax(), ",");
						List<String> gFPaxList = Arrays.asList(TextUtils.split(TextUtils.isEmpty(result.getOriginDestination().getgFnFMaxPax()) ? "" : result.getOriginDestination().getgFnFMaxPax(), ","));
						final List<String> items = Arrays.asList(fnFPaxArray);

						// Entries look like "<class letter><separator><count>"
						for (int i = 0; i < items.size(); i++) {

							// Each entry keeps the text after its first two characters. For
							// "E:4,P:2,G:6" Economy becomes "4", Premium "2" and the general count
							// "6", and Business stays "". Any other leading letter is skipped, and
							// if a letter repeats, the later entry wins.
							if (items.get(i).charAt(0) == 'E') {
								AppPrefs.setFnfPaxCountEconomy(DataHelper.getContext(), items.get(i).substring(2));
							} else if (items.get(i).charAt(0) == 'P') {
								AppPrefs.setFnfPaxCountPremium(DataHelper.getContext(), items.get(i).substring(2));
							} else if (items.get(i).charAt(0) == 'B') {
								AppPrefs.setFnfPaxCountBusiness(DataHelper.getContext(), items.get(i).substring(2));
							} else if (items.get(i).charAt(0) == 'G') {
								AppPrefs.setFnfPaxCount(DataHelper.getContext(), items.get(i).substring(2));
							}
						}

						// Same letter rules for the second list, written to the GFnf preference
						// family. An absent list is split as "", which gives no entries, so the
						// loop body never runs.
						for (int i = 0; i < gFPaxList.size(); i++) {

							if (gFPaxList.get(i).charAt(0) == 'E') {
								AppPrefs.setGFnfPaxCountEconomy(DataHelper.getContext(), gFPaxList.get(i).substring(2));
							} else if (gFPaxList.get(i).charAt(0) == 'P') {
								AppPrefs.setGFnfPaxCountPremium(DataHelper.getContext(), gFPaxList.get(i).substring(2));
							} else if (gFPaxList.get(i).charAt(0) == 'B') {
								AppPrefs.setGFnfPaxCountBusiness(DataHelper.getContext(), gFPaxList.get(i).substring(2));
							} else if (gFPaxList.get(i).charAt(0) == 'G') {
								AppPrefs.setGFnfPaxCount(DataHelper.getContext(), gFPaxList.get(i).substring(2));
							}
						}
					}
					// Written whenever a result arrives, even when the FnF block above was
					// skipped, so calendar and page-text settings always match the latest
					// configuration.
					AppPrefs.setIsCalendarFareReq(DataHelper.getContext(), result.getOriginDestination().isCalenderFareReq());
					AppPrefs.setIsOneWayCalendarFareReq(DataHelper.getContext(), result.getOriginDestination().isOnewayCalenderFareReql());
					AppPrefs.setIsReturnWayCalendarFareReq(DataHelper.getContext(), result.getOriginDestination().isReturnWayCalenderFareReq());
					AppPrefs.setFlightSearchPageMarqueeDesc(DataHelper.getContext(), result.getOriginDestination().getFlightSearchPageMarqueeDesc());
					AppPrefs.setFlightSearchPageContentDesc(DataHelper.getContext(), result.getOriginDestination().getFlightSearchPageContentDesc());
					AppPrefs.setMmbPageContentDesc(DataHelper.getContext(),result.getOriginDestination().getMMBPageContentDesc());
					AppPrefs.setClubPageContentDesc(DataHelper.getContext(),result.getOriginDestination().getClubVistaraPageContentDesc());
					AppPrefs.setEditProfilePageContentDesc(DataHelper.getContext(),result.getOriginDestination().getEditProfilePageContentDesc());
					AppPrefs.setFlightStatusPageContentDesc(DataHelper.getContext(),result.getOriginDestination().getFlightStatusPageContentDesc());
					AppPrefs.setClubPageMarqueeContentDesc(DataHelper.getContext(),result.getOriginDestination().getClubVistaraPageMarqueeContentDesc());
					AppPrefs.setEditProfilePageMarqueeContentDesc(DataHelper.getContext(),result.getOriginDestination().getEditProfilePageMarqueeContentDesc());
					AppPrefs.setMmbPageAiPopupDesc(DataHelper.getContext(),result.getOriginDestination().getMMBpageAIPopupDesc());
					// Called only after every preference is written, so the listener can read
					// AppPrefs and see this configuration.
					listener.onResult(result);
				}
			}
		});
		Request<Book> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(
				0, 0, 1f));
		addToRequestQueue(request,tag);
	}
	/**
	 * Central enqueue point for each method above. Every request goes through here, so its tag is
	 * set before Volley sees it.
	 */
	public <T> void addToRequestQueue(Request<T> request, String tag) {
		// Set the default tag if tag is empty
		request.setTag(TextUtils.isEmpty(tag) ? DataHelper.TAG : tag);

		// Goes through getRequestQueue, not the field, so a queue exists even if a request is
		// enqueued on some path before one was made.
		getRequestQueue().add(request);
	}
	/**
	 * Cancels every queued or running request whose tag equals the argument. If the queue was
	 * never created there is nothing to cancel, and the call does nothing.
	 */
	public void cancelPendingRequests(String tag) {
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);

		}
	}

	/**
	 * Posts Subscription to ApiUrls.subscriptionUrl and parses the reply into the same class. The
	 * context argument is not read, and the static Context kept by the constructor is not used
	 * either.
	 */
	public void registerSubscription(final ResultListener<Subscription> listener, Subscription subscriptionReq,Context context) {

		String url = ApiUrls.subscriptionUrl;

		Gson gson = new Gson();
		String jsonInString = gson.toJson(subscriptionReq,Subscription.class );
		HashMap<String,String> headers = new HashMap<>();
		headers.put(AnalyticsConstants.REFERER_HEADER,
				AnalyticsConstants.ENCRYPTION_KEY_HEX);
		// The cast to Type selects RequestBuilder's Type constructor, the same one
		// getStatesByCountry uses with a TypeToken.
		RequestBuilder<Subscription> builder = new RequestBuilder<Subscription>(url, (Type) Subscription.class)
				.setMethod(Request.Method.POST).setHeaders(headers).setBody(jsonInString)
				.setContentType("application/json");

		builder.setListener(new ResultListener<Subscription>() {
			@Override
			public void onError(ApiError error) {
				// Unlike the other methods, this wrapper has no null check, so the listener must
				// be non-null or a result or error will throw.
				listener.onError(error);
			}

			@Override
			public void onResult(Subscription result) {
				listener.onResult(result);
			}
		});


		Request<Subscription> request = builder.build();
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
		// Ignores any caller tag and uses this fixed string, so only
		// cancelPendingRequests("REGISTRATION REQUEST") cancels it.
		addToRequestQueue(request, "REGISTRATION REQUEST");
	}

}
