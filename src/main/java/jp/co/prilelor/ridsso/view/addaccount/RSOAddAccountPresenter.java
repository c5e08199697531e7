/*
 * Drives an embedded-browser sign-in that ends by adding a device account. It checks a single-use
 * launch token, builds a PKCE-style authorization URL from values an account repository supplies,
 * and then watches each URL the page navigates to. Navigation hooks either restart login, answer
 * the server's authorization-validation redirect with a locally created ID token, or catch the
 * final redirect carrying code and state. From there a chain of callbacks runs the token exchange,
 * signing-key fetch, discovery and ID token checks, then adds the account. The session holds
 * state, nonce and code verifier between steps, and outcomes are only stored until finish hands
 * them over.
 */
package jp.co.prilelor.ridsso.view.addaccount;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.prilelor.ridsso.RIDSSO;
import jp.co.prilelor.ridsso.RSOClientParam;
import jp.co.prilelor.ridsso.RSOPermissions;
import jp.co.prilelor.ridsso.account.RSOAccountAuthenticator;
import jp.co.prilelor.ridsso.account.RSOAccountRepository;
import jp.co.prilelor.ridsso.account.event.RSOScreenEvent;
import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.internal.jwx.JWK;
import jp.co.prilelor.ridsso.internal.jwx.JWT;
import jp.co.prilelor.ridsso.internal.jwx.JWTFactory;
import jp.co.prilelor.ridsso.internal.jwx.JWTValidator;
import jp.co.prilelor.ridsso.internal.oidc.OIDCAccessTokenApi;
import jp.co.prilelor.ridsso.internal.oidc.OIDCAccessTokenApiRequest;
import jp.co.prilelor.ridsso.internal.oidc.OIDCAccessTokenApiRequestAsyncTask;
import jp.co.prilelor.ridsso.internal.oidc.OIDCCertKeysApi;
import jp.co.prilelor.ridsso.internal.oidc.OIDCCertKeysApiRequest;
import jp.co.prilelor.ridsso.internal.oidc.OIDCCertKeysApiRequestAsyncTask;
import jp.co.prilelor.ridsso.internal.oidc.OIDCDiscoveryApi;
import jp.co.prilelor.ridsso.internal.oidc.OIDCDiscoveryApiRequest;
import jp.co.prilelor.ridsso.internal.oidc.OIDCDiscoveryApiRequestExecutor;
import jp.co.prilelor.ridsso.internal.oidc.OIDCUri;
import jp.co.prilelor.ridsso.internal.oidc.OIDCUriFactory;
import jp.co.prilelor.ridsso.internal.oidc.OIDCWebApiRequest;
import jp.co.prilelor.ridsso.internal.oidc.OIDCWebApiResponse;
import jp.co.prilelor.ridsso.internal.preferences.RSOPreferencesRepository;
import jp.co.prilelor.ridsso.utils.NetworkUtils;
import jp.co.prilelor.ridsso.utils.OpenExternalBrowserTargetUrlTextMatcher;
import jp.co.prilelor.ridsso.utils.UriUtils;

import org.json.JSONException;

/**
 * Presenter for the add-account screen. The view must be set through onCreate before most other
 * calls, since permission, network and context lookups go through it.
 */
class RSOAddAccountPresenter
{

	/**
	 * Prepended to most log lines and error messages written here.
	 */
	private static final String LOG_PREFIX = "[AuthenticatorApp] ";
	private static final String TAG = RSOAddAccountPresenter.class.getSimpleName();

	private final OIDCUriFactory oidcUriFactory;
	private final JWTFactory jwtFactory;
	private final RSOPreferencesRepository prefRepository;
	private final JWTValidator jwtValidator;

	/**
	 * Used to build each RSOAccountRepository and passed into its requests.
	 */
	private Activity activity;
	private RSOAddAccountView view;
	/**
	 * True only when the launch token matched the stored one. It is kept in the saved state
	 * because the stored token is deleted on first read.
	 */
	private boolean validateOneTimeToken;

	/**
	 * Per-login state: client parameters, the base authorization URI, and the code verifier, state
	 * and nonce filled in once the authorization URL is built. Replaced on every startSSOLogin.
	 */
	private RSOAddAccountSession session;
	/**
	 * Built from the client's optional external-browser list in startSSOLogin; null until then.
	 */
	private OpenExternalBrowserTargetUrlTextMatcher openExternalBrowserTargetMatcher;

	/**
	 * Non-null when the launching intent carried an AccountManager response. In finish it decides
	 * whether results go there or to RSOScreenEvent.
	 */
	private AccountAuthenticatorResponse authenticatorResponse;
	/**
	 * Set only by finishSuccess; when non-null, finish reports success whatever error holds.
	 */
	private RSOAccountAuthenticator.Result.Success success;
	/**
	 * Starts as a cancel, so finish reports cancellation if the screen ends before any step
	 * records another outcome. Each finishError that runs while the view exists overwrites it.
	 */
	private RSOAccountAuthenticator.Result.Error error = new RSOAccountAuthenticator.Result.Error(AccountManager.ERROR_CODE_CANCELED, LOG_PREFIX + "canceled");

	/**
	 * Takes every collaborator explicitly; the other constructor fills in default instances.
	 */
	RSOAddAccountPresenter(Activity activity, RSOPreferencesRepository prefRepository, OIDCUriFactory oidcUriFactory, JWTFactory jwtFactory, JWTValidator jwtValidator)
	{
		this.activity = activity;
		this.prefRepository = prefRepository;
		this.jwtFactory = jwtFactory;
		this.jwtValidator = jwtValidator;
		this.oidcUriFactory = oidcUriFactory;
	}

	/**
	 * Builds default collaborators; the preferences repository is given the application context
	 * rather than the activity.
	 */
	RSOAddAccountPresenter(Activity activity)
	{
		this(activity, new RSOPreferencesRepository(activity.getApplicationContext()), new OIDCUriFactory(), new JWTFactory(), new JWTValidator());
		this.activity = activity;
	}

	/**
	 * Entry point, and the order matters. The view is set first so the permission check can reach
	 * a context, then the token check, then the argument checks, then view creation, and only then
	 * the first network step. Any failed check records an error and stops.
	 */
	void onCreate(RSOAddAccountView view, Bundle savedInstanceState)
	{
		this.view = view;
		if (checkNotGrantedPermissionWithFinish())
		{
			return;
		}

		Activity activity = view.getActivity();
		Intent intent = activity.getIntent();

		RSOClientParam clientParam = intent.getParcelableExtra("ssoClientParam");
		String actualToken = intent.getStringExtra("oneTimeToken");

		authenticatorResponse = intent.getParcelableExtra("authenticatorResponse");
		String baseAuthZRequestUriString = intent.getStringExtra("baseAuthZRequestUriString");

		// Reading and then removing the stored token makes it single-use. It is removed whether or
		// not it matches, so a second launch with the same token fails.
		String expectedToken = prefRepository.getOneTimeToken();
		prefRepository.removeOneTimeToken();
		// After recreation the stored token is already gone, so the earlier verdict is restored
		// instead of recomputed; a missing flag counts as not validated.
		if (savedInstanceState != null)
		{
			this.validateOneTimeToken = savedInstanceState.getBoolean("validateOneTimeToken", false);
		}
		else
		{
			// Both tokens must be non-empty and equal. Example: intent token a1 and stored a1
			// gives true; an empty stored token gives false even when the intent token is empty
			// too.
			this.validateOneTimeToken = !TextUtils.isEmpty(actualToken) && !TextUtils.isEmpty(expectedToken) && expectedToken.equals(actualToken);
		}
		Logger.d(TAG, LOG_PREFIX + "validateOneTimeToken:" + validateOneTimeToken);
		if (!validateOneTimeToken)
		{
			finishError(AccountManager.ERROR_CODE_CANCELED, "WTF.");
			return;
		}

		if (clientParam == null)
		{
			finishError(AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "must set login parameter.");
			return;
		}
		// Both values are needed later: the base URI to build the request URL, the self-issued
		// endpoint to recognise the final redirect.
		if (TextUtils.isEmpty(baseAuthZRequestUriString) || TextUtils.isEmpty(clientParam.getSelfIssuedIdPRedirectUriEndpoint()))
		{
			finishError(AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "illegal login parameter.");
			Logger.d(TAG, LOG_PREFIX + "illegal sso login parameter." +
				" baseAuthZRequestUriString:" + baseAuthZRequestUriString +
				" Self-issued Redirect URI:" + clientParam.getSelfIssuedIdPRedirectUriEndpoint());
			return;
		}

		this.view.createView();

		startSSOLogin(clientParam, baseAuthZRequestUriString);
	}

	/**
	 * Persists the token verdict so onCreate can restore it after recreation.
	 */
	void onSaveInstanceState(Bundle outState)
	{
		outState.putBoolean("validateOneTimeToken", validateOneTimeToken);
	}

	/**
	 * Dropping the view is what stops pending asynchronous callbacks, since each checks isViewNull
	 * first and returns. It also means later finishError calls record nothing.
	 */
	void onDestroy()
	{
		view = null;
	}

	/**
	 * Back, like the home button below, ends the flow as a user cancel.
	 */
	void onBackPressed()
	{
		finishError(AccountManager.ERROR_CODE_CANCELED, LOG_PREFIX + "canceled");
	}

	boolean onOptionsItemSelected(MenuItem item)
	{
		if (android.R.id.home == item.getItemId())
		{
			finishError(AccountManager.ERROR_CODE_CANCELED, LOG_PREFIX + "canceled");
			return true;
		}
		return false;
	}

	/**
	 * Delivers the stored outcome. With an AccountManager response it calls onResult or onError on
	 * it; otherwise it posts to the RSOScreenEvent singleton, turning the error code into a
	 * throwable. Success wins when set; if no step recorded anything, the default cancel error is
	 * sent.
	 */
	void finish()
	{
		if (authenticatorResponse != null)
		{
			if (success != null)
			{
				authenticatorResponse.onResult(success.result);
			}
			else
			{
				authenticatorResponse.onError(error.code, error.message);
			}
		}
		else
		{
			if (success != null)
			{
				RSOScreenEvent.getInstance().requestSuccess(success.result);
			}
			else
			{
				RSOScreenEvent.getInstance().requestError(RSOAccountAuthenticator.Error.Code.toThrowableFromCode(error.code));
			}
		}
	}

	/**
	 * Decides for each navigation whether the presenter takes it over (true) or leaves it to the
	 * page (false). Checks run in a fixed order: new login start, authorization-validation
	 * redirect, final redirect to the self-issued endpoint, then external-browser targets; the
	 * first match wins. Relies on startSSOLogin having set session and the matcher.
	 */
	boolean shouldOverrideUrlLoading(String strUri)
	{
		Logger.d(TAG, LOG_PREFIX + "shouldOverrideUrlLoading. URI:" + strUri);
		Uri uri = Uri.parse(strUri);

		// A fresh login-start URL inside the page restarts the whole flow with a new session but
		// the same client parameters.
		if (RIDSSO.checkSSOLoginStart(Uri.parse(strUri)))
		{
			Logger.d(TAG, LOG_PREFIX + "Hook! OIDCLogin");
			startSSOLogin(session.getClientParam(), strUri);
			return true;
		}
		else if (checkAuthZRequestValidationRedirectHook(uri))
		{
			Logger.d(TAG, LOG_PREFIX + "Hook! AuthZRequest");
			// When the server asks for a key update, the key is refreshed before the ID token is
			// created; otherwise the response is built directly.
			if (checkKeyStateIsUpdateRequired(uri))
			{
				responseAuthZWithKeyRefresh(uri);
			}
			else
			{
				responseAuthZ(uri);
			}
			return true;
		}
		else if (checkAuthNResponseRedirectHook(session, uri))
		{
			Logger.d(TAG, LOG_PREFIX + "Hook! AuthNResponse");
			// The prefix match can catch a URL lacking code or state; this stricter check rejects
			// it as bad authentication instead of loading it.
			if (!checkAuthNResponseRedirectSucceeded(session, uri))
			{
				finishError(AccountManager.ERROR_CODE_BAD_AUTHENTICATION, LOG_PREFIX + "not respond \"code\" or \"state\"");
				return true;
			}
			// State must equal the value saved when the authorization URL was built, tying this
			// redirect to the request this session sent.
			if (checkState(session, uri))
			{
				requestAccessTokenApi(session, uri);
			}
			else
			{
				Logger.d(TAG, LOG_PREFIX + "not same \"state\"");
				finishError(AccountManager.ERROR_CODE_BAD_AUTHENTICATION, LOG_PREFIX + "not same \"state\"");
			}

			return true;
		}
		else if (openExternalBrowserTargetMatcher.match(strUri))
		{
			// If the external browser cannot be opened, control falls through and false is
			// returned, so the page handles the URL itself.
			if (view.openExternalWebBrowser(strUri))
			{
				Logger.d(TAG, LOG_PREFIX + "Hook! open external browser target : " + strUri);
				return true;
			}
		}
		Logger.d(TAG, LOG_PREFIX + "Not hook.");
		return false;
	}

	/**
	 * Asks the repository to refresh the key and continues with responseAuthZ on success. A
	 * failure ends the flow as unsupported operation, carrying the thrown message.
	 */
	private void responseAuthZWithKeyRefresh(final Uri actualUri){

		final RSOAccountRepository repository = new RSOAccountRepository(activity);
		repository.requestRefreshKey(activity, new RSOAccountRepository.Callbacks<Bundle>(){

			@Override
			public void onSuccess(Bundle bundle)
			{
				Logger.d(TAG, "[responseAuthZWithKeyRefresh] success");
				responseAuthZ(actualUri);
			}

			@Override
			public void onFailure(Throwable throwable)
			{
				Logger.d(TAG, "[responseAuthZWithKeyRefresh] failure");
				Logger.w(TAG, throwable);
				finishError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, "[responseAuthZWithKeyRefresh] " + throwable.getMessage());
			}
		});

	}

	/**
	 * Matches the server's redirect asking this app to answer an authorization request: the scheme
	 * and host of the configured SSO front URI, a path from the debug config, and every required
	 * query key present. Which config path is expected depends on whether the URL is the
	 * member-registration verify path.
	 */
	private boolean checkAuthZRequestValidationRedirectHook(Uri actual)
	{
		if (actual == null)
		{
			return false;
		}

		String path;
		if (isMemRegPath(actual))
		{
			path = RIDSSO.getConfig().getConfigDebug().getMemRegOrAuthZResponseUriPath();
		}
		else
		{
			path = RIDSSO.getConfig().getConfigDebug().getOidcLoginOrAuthZResponseUriPath();
		}
		Uri expected = RIDSSO.getConfig().getSSOFrontUri().buildUpon().path(path).build();

		Set<String> queryKeySet = new HashSet<String>();
		for (OIDCUri.AuthZRequestValidationRedirectUri.QueryKey queryKey : OIDCUri.AuthZRequestValidationRedirectUri.REQUIRE_QUERY_KEYS)
		{
			queryKeySet.add(queryKey.name());
		}

		return UriUtils.validate(actual, expected.getScheme(), expected.getHost(), expected.getPath(), queryKeySet, null);
	}

	/**
	 * True when the URL has the SSO front scheme and host with the fixed member-registration
	 * verify path; no query keys are required.
	 */
	private boolean isMemRegPath(Uri actual)
	{
		Uri expected = RIDSSO.getConfig().getSSOFrontUri().buildUpon().path("/member/verify/doMemRegVerify/").build();
		return UriUtils.validate(actual, expected.getScheme(), expected.getHost(), expected.getPath(), null, null);
	}

	/**
	 * A plain string prefix test against the self-issued redirect endpoint, so any query or extra
	 * path after it still matches.
	 */
	private boolean checkAuthNResponseRedirectHook(RSOAddAccountSession session, Uri actual)
	{
		if (actual == null)
		{
			return false;
		}
		Uri base = Uri.parse(session.getClientParam().getSelfIssuedIdPRedirectUriEndpoint());
		return actual.toString().startsWith(base.toString());
	}

	/**
	 * Stricter than the prefix test: scheme, host and path must match the endpoint, and all
	 * required response query keys must be present.
	 */
	private boolean checkAuthNResponseRedirectSucceeded(RSOAddAccountSession session, Uri actual)
	{
		if (actual == null)
		{
			return false;
		}

		Uri expected = Uri.parse(session.getClientParam().getSelfIssuedIdPRedirectUriEndpoint());

		Set<String> requireQueryKeySet = new HashSet<String>();
		for (OIDCUri.AuthNResponseRedirectUri.QueryKey queryKey : OIDCUri.AuthNResponseRedirectUri.REQUIRE_QUERY_KEYS)
		{
			requireQueryKeySet.add(queryKey.name());
		}

		return UriUtils.validate(actual, expected.getScheme(), expected.getHost(), expected.getPath(), requireQueryKeySet, null);
	}

	/**
	 * An empty saved state always fails, so a redirect cannot pass by also omitting state.
	 * Example: saved s1 and query state=s1 gives true; a query without state gives false.
	 */
	private boolean checkState(RSOAddAccountSession session, Uri actual)
	{
		if (TextUtils.isEmpty(session.getState()))
		{
			return false;
		}
		String actualState = actual.getQueryParameter(OIDCUri.AuthNResponseRedirectUri.QueryKey.state.name());
		return TextUtils.equals(session.getState(), actualState);
	}

	/**
	 * Shows the progress indicator while a page loads; skipped once the view is gone.
	 */
	void onPageStarted(String url)
	{

		Logger.d(TAG, LOG_PREFIX + "onPageStarted. URL:" + url);
		if (isViewNull()) return;
		view.showProgress();
	}

	/**
	 * Hides the progress indicator when a page finishes; skipped once the view is gone.
	 */
	void onPageFinished(String url)
	{

		Logger.d(TAG, LOG_PREFIX + "onPageFinished. URL:" + url);
		if (isViewNull()) return;
		view.hideProgress();
	}


	/**
	 * Any page load error ends the whole flow as a network error, with code, description and URL
	 * in the message.
	 */
	void onReceivedError(int errorCode, String description, String failingUrl)
	{
		String parameter = "ErrorCode:" + errorCode + " Desc:" + description + " FailingUYL:" + failingUrl;
		Logger.d(TAG, LOG_PREFIX + "onReceivedError. " + parameter);
		if (isViewNull()) return;
		finishError(AccountManager.ERROR_CODE_NETWORK_ERROR, "[AuthenticatorApp] From WebView. " + parameter);
	}

	/**
	 * Starts a new attempt: it rechecks permission, replaces the session and the external-browser
	 * matcher, then requests the authorization URL values.
	 */
	private void startSSOLogin(RSOClientParam clientParam, String baseAuthZRequestUriString)
	{
		Logger.d(TAG, LOG_PREFIX + "startSSOLogin.");
		if (isViewNull()) return;
		if (checkNotGrantedPermissionWithFinish())
		{
			return;
		}

		session = new RSOAddAccountSession(clientParam);
		session.setBaseAuthZRequestUri(Uri.parse(baseAuthZRequestUriString));

		openExternalBrowserTargetMatcher = new OpenExternalBrowserTargetUrlTextMatcher(clientParam.getOptionalOpenExternalBrowserTargetList());

		requestAuthZ(session);
	}

	/**
	 * Fetches PKCE and thumbprint values from the account repository and turns them into the
	 * authorization request URL the view then loads.
	 */
	private void requestAuthZ(final RSOAddAccountSession session)
	{
		Logger.d(TAG, LOG_PREFIX + "[RequestAuthZ] start");
		if (isViewNull()) return;

		Context context = view.getApplicationContextFromView();
		// Network is checked before each remote step, so an offline device ends at once with a
		// network error.
		if (!NetworkUtils.available(context))
		{
			finishError(AccountManager.ERROR_CODE_NETWORK_ERROR, LOG_PREFIX + "[RequestAuthZ] Not available network.");
			return;
		}

		final RSOAccountRepository repository = new RSOAccountRepository(activity);
		repository.requestThumbprint(activity, new RSOAccountRepository.Callbacks<Bundle>()
		{
			@Override
			public void onSuccess(Bundle bundle)
			{
				Logger.d(TAG, LOG_PREFIX + "[RequestAuthZ] success");
				if (isViewNull()) return;

				Uri baseAuthZRequestUri = session.getBaseAuthZRequestUri();
				String selfIssuedIdPRedirectUri = session.getClientParam().getSelfIssuedIdPRedirectUriEndpoint();

				// These keys must match those the repository writes; a missing key gives null
				// here.
				String codeVerifier = bundle.getString("option_codeVerifier");
				String nonce = bundle.getString("option_nonce");
				String codeChallenge = bundle.getString("option_code_Challenge");
				String thumbprint = bundle.getString("option_thumbprint");
				String codeChallengeMethod = bundle.getString("option_code_Challenge_Method");
				String ssoContextClientId = bundle.getString("option_sso_Context_Client_Id");

				// The factory adds the values to the base URI. State and nonce are then read back
				// from the built URL rather than the bundle, so the session keeps exactly what was
				// sent.
				Uri authZRequestUri = oidcUriFactory.factoryAuthZRequestUrlFromBaseUri(baseAuthZRequestUri, selfIssuedIdPRedirectUri, codeChallenge, codeChallengeMethod, thumbprint, nonce, ssoContextClientId, OIDCUri.AuthZRequestUri.REQUIRE_QUERY_KEYS_FOR_AUTHENTICATOR_APP);

				// These three session values are used later: the verifier in the token request,
				// state by checkState, and nonce when validating the returned ID token.
				session.setCodeVerifier(codeVerifier);
				session.setState(authZRequestUri.getQueryParameter(OIDCUri.AuthZRequestUri.QueryKey.state.name()));
				session.setNonce(authZRequestUri.getQueryParameter(OIDCUri.AuthZRequestUri.QueryKey.nonce.name()));

				view.startAuthZRequest(authZRequestUri.toString());
			}

			@Override
			public void onFailure(Throwable throwable)
			{
				Logger.d(TAG, LOG_PREFIX + "[RequestAuthZ] failure");
				Logger.w(TAG, throwable);
				// Maps the exception type to an error code, and anything not listed stays UNKNOWN.
				// These codes come from RIDSSO.Result rather than AccountManager.
				int errorCode = RIDSSO.Result.Error.Code.UNKNOWN;

				if (throwable instanceof IOException)
				{
					errorCode = RIDSSO.Result.Error.Code.NETWORK_ERROR;
				}
				else if (throwable instanceof IllegalArgumentException)
				{
					errorCode = RIDSSO.Result.Error.Code.ILLEGAL_ARGUMENT;
				}
				else if (throwable instanceof OperationCanceledException)
				{
					errorCode = RIDSSO.Result.Error.Code.OPERATION_CANCELED;
				}
				else if (throwable instanceof AuthenticatorException)
				{
					errorCode = RIDSSO.Result.Error.Code.UNSUPPORTED_OPERATION;
				}

				finishError(errorCode, "RSO add Account page error.");
			}
		});
	}

	/**
	 * Builds and loads the answer to the server's validation redirect. Exceptions thrown while
	 * preparing the ID token request end the flow as unsupported operation.
	 */
	private void responseAuthZ(final Uri authZRequestValidationRedirectUri)
	{
		Logger.d(TAG, LOG_PREFIX + "[ResponseAuthZ] start");
		if (isViewNull()) return;

		Context context = view.getApplicationContextFromView();
		if (!NetworkUtils.available(context))
		{
			finishError(AccountManager.ERROR_CODE_NETWORK_ERROR, LOG_PREFIX + "[ResponseAuthZ] Not available network.");
			return;
		}
		try
		{
			createAuthZResponseUriParam(authZRequestValidationRedirectUri);
		}
		catch (JSONException | IllegalArgumentException | NoSuchAlgorithmException | SignatureException | InvalidKeyException e)
		{
			Logger.e(TAG, LOG_PREFIX + "[ResponseAuthZ] " + e.getMessage(), e);
			finishError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, LOG_PREFIX + "[ResponseAuthZ] can not create IdToken.");
		}
	}

	/**
	 * Reads nonce, state and client_id from the redirect and asks the repository for an ID token
	 * for that client and nonce. On success the token and the same state go into an authorization
	 * response URL on the SSO front, whose path follows the same member-registration rule as the
	 * hook.
	 */
	private void createAuthZResponseUriParam(final Uri authZRequestValidationRedirectUri) throws JSONException, IllegalArgumentException, NoSuchAlgorithmException, InvalidKeyException, SignatureException
	{
		String nonce = authZRequestValidationRedirectUri.getQueryParameter(OIDCUri.AuthZRequestValidationRedirectUri.QueryKey.nonce.name());
		final String state = authZRequestValidationRedirectUri.getQueryParameter(OIDCUri.AuthZRequestValidationRedirectUri.QueryKey.state.name());
		String clientId = authZRequestValidationRedirectUri.getQueryParameter(OIDCUri.AuthZRequestValidationRedirectUri.QueryKey.client_id.name());

		RSOAccountRepository repository = new RSOAccountRepository(activity);
		repository.addAccountCreateIdToken(activity, null, null, clientId, nonce, new RSOAccountRepository.Callbacks<String>()
		{

			@Override
			public void onSuccess(String idToken)
			{
				if (isViewNull()) return;
				Map<OIDCUri.AuthZResponseUri.QueryKey, String> queryParamValueMap = OIDCUri.AuthZResponseUri.builder()
					.idToken(idToken)
					.state(state)
					.build();

				String path;
				if (isMemRegPath(authZRequestValidationRedirectUri))
				{
					path = RIDSSO.getConfig().getConfigDebug().getMemRegOrAuthZResponseUriPath();
				}
				else
				{
					path = RIDSSO.getConfig().getConfigDebug().getOidcLoginOrAuthZResponseUriPath();
				}
				// The base URI is the SSO front with its basic-auth user and the chosen path;
				// query values are added next.
				Uri baseAuthZResponseUri = oidcUriFactory.factorySSOFrontUriWithoutParam(RIDSSO.getConfig().getSSOFrontUri(), RIDSSO.getConfig().getSSOFrontBasicAuthNUser(), path);

				Uri authZResponseUri;
				try
				{
					// A missing required value makes the factory throw IllegalArgumentException,
					// which ends the flow as bad arguments.
					authZResponseUri = oidcUriFactory.factoryAuthZResponseUri(baseAuthZResponseUri, queryParamValueMap, OIDCUri.AuthZResponseUri.REQUIRE_QUERY_KEYS);
				}
				catch (IllegalArgumentException e)
				{
					Logger.e(TAG, LOG_PREFIX + "[ResponseAuthZ] " + e.getMessage(), e);
					finishError(AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "[ResponseAuthZ] " + e.getMessage());
					return;
				}
				view.startAuthZResponse(authZResponseUri.toString());
			}

			@Override
			public void onFailure(Throwable throwable)
			{
				finishError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, "Can not create ID Token.");
			}
		});

	}

	/**
	 * True only when key_state is present and exactly update_required; a missing or empty value
	 * means no refresh.
	 */
	private boolean checkKeyStateIsUpdateRequired(Uri uri)
	{
		String key = OIDCUri.AuthZRequestValidationRedirectUri.QueryKey.key_state.name();
		if (!uri.getQueryParameterNames().contains(key))
		{
			return false;
		}
		String keyState = uri.getQueryParameter(key);
		if (TextUtils.isEmpty(keyState))
		{
			return false;
		}

		return "update_required".equals(keyState);
	}

	/**
	 * Exchanges the authorization code for tokens. client_id comes from the base authorization
	 * URI, code from the redirect and the verifier from the session, so requestAuthZ must have
	 * completed first. Runs on the AsyncTask thread pool and passes the parsed ID token on to
	 * requestCertKeysApi.
	 */
	private void requestAccessTokenApi(RSOAddAccountSession session, final Uri authNResponseRedirectUri)
	{
		Logger.d(TAG, LOG_PREFIX + "[RequestAccessTokenAPI] start");
		if (isViewNull()) return;

		Context context = view.getApplicationContextFromView();
		if (!NetworkUtils.available(context))
		{
			finishError(AccountManager.ERROR_CODE_NETWORK_ERROR, LOG_PREFIX + "[RequestAccessTokenAPI] Not available network.");
			return;
		}

		view.showProgress();

		RSOClientParam clientParam = session.getClientParam();

		String clientId = session.getBaseAuthZRequestUri().getQueryParameter(OIDCUri.AuthZRequestUri.QueryKey.client_id.name());
		String code = authNResponseRedirectUri.getQueryParameter(OIDCUri.AuthNResponseRedirectUri.QueryKey.code.name());
		String codeVerifier = session.getCodeVerifier();
		String redirectUri = clientParam.getSelfIssuedIdPRedirectUriEndpoint();
		String grantType = "authorization_code";
		OIDCAccessTokenApi.Request.Param param = OIDCAccessTokenApi.Request.Param.builder()
			.setClientId(clientId)
			.setCode(code)
			.setCodeVerifier(codeVerifier)
			.setRedirectUri(redirectUri)
			.setGrantType(grantType)
			.build();

		Uri requestApiUri = oidcUriFactory.factoryAccessTokenApiUri();

		OIDCWebApiRequest.DefaultRequestHeader header = new OIDCWebApiRequest.DefaultRequestHeader();
		// The token endpoint uses the SSO API basic-auth user, unlike discovery, which uses the
		// front user.
		header.setBasicAuthNUser(RIDSSO.getConfig().getSSOApiBasicAuthNUser());
		OIDCAccessTokenApiRequest request = new OIDCAccessTokenApiRequest(requestApiUri.toString())
			.setParam(param)
			.setHeader(header)
			.setConnectTimeOutMillis(RIDSSO.getConfig().getConnectTimeOutMillis())
			.setReadTimeOutMillis(RIDSSO.getConfig().getReadTimeOutMillis());

		Logger.d(TAG, LOG_PREFIX + "[RequestAccessTokenAPI] URI:" + requestApiUri.toString());
		OIDCAccessTokenApiRequestAsyncTask oidcAccessTokenApiRequestAsyncTask = new OIDCAccessTokenApiRequestAsyncTask(request,
			new OIDCWebApiRequest.Callbacks<OIDCAccessTokenApi.Response.Success, OIDCAccessTokenApi.Response.Error>()
			{

				@Override
				public void onSuccess(OIDCAccessTokenApi.Response.Success response)
				{
					Logger.d(TAG, LOG_PREFIX + "[RequestAccessTokenAPI] success");
					if (isViewNull()) return;

					view.hideProgress();

					// A response without id_token, or one JWTFactory cannot parse, is treated as
					// an invalid response.
					if (TextUtils.isEmpty(response.idToken))
					{
						finishError(AccountManager.ERROR_CODE_INVALID_RESPONSE, LOG_PREFIX + "[RequestAccessTokenAPI] can not found id_token from response by AccessTokenAPI.");
						return;
					}
					JWT idToken = jwtFactory.convert(response.idToken);
					if (idToken == null)
					{
						finishError(AccountManager.ERROR_CODE_INVALID_RESPONSE, LOG_PREFIX + "[RequestAccessTokenAPI] invalid IdToken.");
						return;
					}

					requestCertKeysApi(session, idToken);
				}

				@Override
				public void onError(OIDCAccessTokenApi.Response.Error response)
				{
					String parameter = "httpStatusCode:" + response.httpResponse.statusCode + " error:" + response.error;
					Logger.d(TAG, LOG_PREFIX + "[RequestAccessTokenAPI] error " + parameter);
					if (isViewNull()) return;

					view.hideProgress();

					finishError(AccountManager.ERROR_CODE_NETWORK_ERROR, LOG_PREFIX + "[RequestAccessTokenAPI] " + parameter);
				}

				@Override
				public void onFailure(OIDCWebApiResponse.Failure response)
				{
					Logger.d(TAG, LOG_PREFIX + "[RequestAccessTokenAPI] failure.");
					if (isViewNull()) return;

					view.hideProgress();
					Throwable throwable = response.httpResponse.throwable;

					// Failure mapping: IllegalArgumentException means bad arguments,
					// FileNotFoundException a network error, and anything else unsupported
					// operation. The two later calls map failures the same way.
					int errorCode;
					if (throwable instanceof IllegalArgumentException)
					{
						errorCode = AccountManager.ERROR_CODE_BAD_ARGUMENTS;
					}
					else if (throwable instanceof FileNotFoundException)
					{
						errorCode = AccountManager.ERROR_CODE_NETWORK_ERROR;
					}
					else
					{
						errorCode = AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION;
					}

					finishError(errorCode, LOG_PREFIX + "[RequestAccessTokenAPI] " + throwable.getMessage());
				}
			}
		);
		oidcAccessTokenApiRequestAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Fetches the server's public signing keys. An empty list ends the flow; otherwise the keys go
	 * on to requestDiscoveryApi together with the ID token.
	 */
	private void requestCertKeysApi(final RSOAddAccountSession session, final JWT idToken)
	{
		Logger.d(TAG, LOG_PREFIX + "[RequestCertKeysApi] start");
		if (isViewNull()) return;

		Context context = view.getApplicationContextFromView();
		if (!NetworkUtils.available(context))
		{
			finishError(AccountManager.ERROR_CODE_NETWORK_ERROR, LOG_PREFIX + "[RequestCertKeysApi] Not available network.");
			return;
		}

		view.showProgress();
		Uri requestApiUri = oidcUriFactory.factoryCertKeysApiUri();
		OIDCWebApiRequest.DefaultRequestHeader header = new OIDCWebApiRequest.DefaultRequestHeader();
		OIDCCertKeysApiRequest request = new OIDCCertKeysApiRequest(requestApiUri.toString())
			.setHeader(header)
			.setConnectTimeOutMillis(RIDSSO.getConfig().getConnectTimeOutMillis())
			.setReadTimeOutMillis(RIDSSO.getConfig().getReadTimeOutMillis());

		Logger.d(TAG, LOG_PREFIX + "[RequestCertKeysApi] URI:" + requestApiUri.toString());
		OIDCCertKeysApiRequestAsyncTask oidcCertKeysApiRequestAsyncTask = new OIDCCertKeysApiRequestAsyncTask(request,
			new OIDCWebApiRequest.Callbacks<OIDCCertKeysApi.Response.Success, OIDCCertKeysApi.Response.Error>()
			{

				@Override
				public void onSuccess(OIDCCertKeysApi.Response.Success response)
				{
					Logger.d(TAG, LOG_PREFIX + "[RequestCertKeysApi] success");
					if (isViewNull()) return;
					view.hideProgress();
					List<JWK> certKeyList = response.certKeyList;
					if (certKeyList.size() == 0)
					{
						finishError(AccountManager.ERROR_CODE_INVALID_RESPONSE, LOG_PREFIX + "[RequestCertKeysApi] can not found certKeys from response by CertKeyAPI.");
						return;
					}
					requestDiscoveryApi(session, idToken, certKeyList);
				}

				@Override
				public void onError(OIDCCertKeysApi.Response.Error response)
				{
					String parameter = "httpStatusCode:" + response.httpResponse.statusCode + " body:" + response.httpResponse.body;
					Logger.d(TAG, LOG_PREFIX + "[RequestCertKeysApi] error " + parameter);
					if (isViewNull()) return;

					view.hideProgress();

					finishError(AccountManager.ERROR_CODE_NETWORK_ERROR, LOG_PREFIX + "[RequestCertKeysApi] " + parameter);
				}

				@Override
				public void onFailure(OIDCWebApiResponse.Failure response)
				{
					Logger.d(TAG, LOG_PREFIX + "[RequestCertKeysApi] failure");
					if (isViewNull()) return;

					view.hideProgress();
					Throwable throwable = response.httpResponse.throwable;

					int errorCode = AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION;
					if (throwable instanceof IllegalArgumentException)
					{
						errorCode = AccountManager.ERROR_CODE_BAD_ARGUMENTS;
					}
					else if (throwable instanceof FileNotFoundException)
					{
						errorCode = AccountManager.ERROR_CODE_NETWORK_ERROR;
					}

					finishError(errorCode, LOG_PREFIX + "[RequestCertKeysApi] " + throwable.getMessage());
				}
			}
		);
		oidcCertKeysApiRequestAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Fetches discovery metadata to get the expected issuer, then verifies the ID token and adds
	 * the account. Runs through its own executor's execute rather than the AsyncTask thread pool.
	 */
	private void requestDiscoveryApi(final RSOAddAccountSession session, final JWT idToken, final List<JWK> certKeyList)
	{
		Logger.d(TAG, LOG_PREFIX + "[RequestDiscoveryApi] start");
		if (isViewNull()) return;

		Context context = view.getApplicationContextFromView();
		if (!NetworkUtils.available(context))
		{
			finishError(AccountManager.ERROR_CODE_NETWORK_ERROR, LOG_PREFIX + "[RequestDiscoveryApi] Not available network.");
			return;
		}

		view.showProgress();
		Uri requestApiUri = oidcUriFactory.factoryDiscoveryApiUri();
		OIDCWebApiRequest.DefaultRequestHeader header = new OIDCWebApiRequest.DefaultRequestHeader();
		// The front basic-auth user is attached only when one is configured.
		if (RIDSSO.getConfig().getSSOFrontBasicAuthNUser() != null)
		{
			header.setBasicAuthNUser(RIDSSO.getConfig().getSSOFrontBasicAuthNUser());
		}
		OIDCDiscoveryApiRequest request = new OIDCDiscoveryApiRequest(requestApiUri.toString())
			.setHeader(header)
			.setConnectTimeOutMillis(RIDSSO.getConfig().getConnectTimeOutMillis())
			.setReadTimeOutMillis(RIDSSO.getConfig().getReadTimeOutMillis());

		OIDCDiscoveryApiRequestExecutor oidcDiscoveryApiRequestExecutor = new OIDCDiscoveryApiRequestExecutor(request,
			new OIDCWebApiRequest.Callbacks<OIDCDiscoveryApi.Response.Success, OIDCDiscoveryApi.Response.Error>()
			{
				@Override
				public void onSuccess(OIDCDiscoveryApi.Response.Success response)
				{
					if (isViewNull()) return;
					view.hideProgress();

					// A non-null result holds the first failed check; null means the token passed.
					RSOAccountAuthenticator.Result.Error error = verifyIdToken(session, idToken, certKeyList, response.issuer);
					if (error != null)
					{
						Logger.d(TAG, LOG_PREFIX + "[RequestDiscoveryApi] invalidate ID Token.");
						finishError(error);
						return;
					}

					String userDisplayName = idToken.payload.rUserDisplayName;
					Logger.d(TAG, LOG_PREFIX + "[RequestDiscoveryApi] valid ID Token.");
					// Permission is checked again right before the account is written, since the
					// earlier check ran before several network calls.
					if (checkNotGrantedPermissionWithFinish())
					{
						return;
					}
					// The display name becomes the account name, and the login hint is stored with
					// it.
					addAccountExplicitly(userDisplayName, idToken.payload.rLoginHint);
				}

				@Override
				public void onError(OIDCDiscoveryApi.Response.Error response)
				{
					String parameter = "httpStatusCode:" + response.httpResponse.statusCode + " body:" + response.httpResponse.body;
					Logger.d(TAG, LOG_PREFIX + "[RequestDiscoveryApi] error " + parameter);
					if (isViewNull()) return;

					view.hideProgress();

					finishError(AccountManager.ERROR_CODE_NETWORK_ERROR, LOG_PREFIX + "[RequestDiscoveryApi] " + parameter);
				}

				@Override
				public void onFailure(OIDCWebApiResponse.Failure response)
				{
					Logger.d(TAG, LOG_PREFIX + "[RequestDiscoveryApi] failure");
					if (isViewNull()) return;
					view.hideProgress();

					Throwable throwable = response.httpResponse.throwable;

					int errorCode;
					if (throwable instanceof IllegalArgumentException)
					{
						errorCode = AccountManager.ERROR_CODE_BAD_ARGUMENTS;
					}
					else if (throwable instanceof FileNotFoundException)
					{
						errorCode = AccountManager.ERROR_CODE_NETWORK_ERROR;
					}
					else
					{
						errorCode = AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION;
					}

					finishError(errorCode, LOG_PREFIX + "[RequestDiscoveryApi] " + throwable.getMessage());
				}
			}
		);
		oidcDiscoveryApiRequestExecutor.execute();
	}

	/**
	 * Returns null when the token passes; otherwise it returns an error for the first failed
	 * check. The checks run in this order: matching key id, header params, signature with that
	 * key, payload claims against client_id, issuer and session nonce, then a non-empty display
	 * name and login hint.
	 */
	private RSOAccountAuthenticator.Result.Error verifyIdToken(RSOAddAccountSession session, JWT idToken, List<JWK> certKeys, String issuer)
	{

		Logger.d(TAG, LOG_PREFIX + "[VerifyIdToken] start.");

		try
		{
			// Only logs the keys; a JSON failure here is logged and does not affect verification.
			for (JWK jwk : certKeys)
			{
				Logger.d(TAG, LOG_PREFIX + "[VerifyIdToken] certKey:" + jwk.toJSONObject().toString());
			}
		}
		catch (JSONException e)
		{
			Logger.d(TAG, LOG_PREFIX + "[VerifyIdToken] " + e.getMessage(), e);
		}

		JWK matchedCertKey = null;
		// Picks the first key whose kid equals the token header kid. Example: header kid k2 with
		// keys k1 and k2 picks k2. A token without kid, or keys without kid, match nothing.
		for (JWK certKey : certKeys)
		{
			if (TextUtils.isEmpty(idToken.header.kid))
			{
				continue;
			}
			if (TextUtils.isEmpty(certKey.kid))
			{
				continue;
			}
			if (idToken.header.kid.equals(certKey.kid))
			{
				matchedCertKey = certKey;
				break;
			}
		}
		if (matchedCertKey == null)
		{
			return new RSOAccountAuthenticator.Result.Error(AccountManager.ERROR_CODE_INVALID_RESPONSE, LOG_PREFIX + "[VerifyIdToken] not found available key for used signature for IdToken.");
		}

		try
		{
			// The validator returns a map of offending parameters; any entry fails verification
			// and the map goes into the message.
			Map invalidHeader = jwtValidator.getInvalidHeaderParam(idToken.header);
			if (invalidHeader.size() > 0)
			{
				return new RSOAccountAuthenticator.Result.Error(AccountManager.ERROR_CODE_INVALID_RESPONSE, LOG_PREFIX + "[VerifyIdToken] invalid header to IdToken. " + invalidHeader);
			}

			if (!jwtValidator.verifySignature(idToken, matchedCertKey))
			{
				return new RSOAccountAuthenticator.Result.Error(AccountManager.ERROR_CODE_INVALID_RESPONSE, LOG_PREFIX + "[VerifyIdToken] " + "invalid signature to IdToken.");
			}

			// client_id is read from the base authorization URI, the same value sent in the token
			// request.
			String clientId = session.getBaseAuthZRequestUri().getQueryParameter(OIDCUri.AuthZRequestUri.QueryKey.client_id.name());
			Map invalidPayload = jwtValidator.getInvalidPayloadParam(idToken.payload, clientId, issuer, session.getNonce());
			if (invalidPayload.size() > 0)
			{
				return new RSOAccountAuthenticator.Result.Error(AccountManager.ERROR_CODE_INVALID_RESPONSE, LOG_PREFIX + "[VerifyIdToken] invalid payload to IdToken. " + invalidPayload);
			}

			String userDisplayName = idToken.payload.rUserDisplayName;
			String loginHint = idToken.payload.rLoginHint;
			if (TextUtils.isEmpty(userDisplayName) || TextUtils.isEmpty(loginHint))
			{
				return new RSOAccountAuthenticator.Result.Error(AccountManager.ERROR_CODE_INVALID_RESPONSE, LOG_PREFIX + "[VerifyIdToken] invalid account. name:" + userDisplayName + " login_hint:" + loginHint);
			}

		}
		catch (IllegalArgumentException | NoSuchAlgorithmException | InvalidKeyException | InvalidKeySpecException | SignatureException e)
		{
			// Key, algorithm, spec and signature exceptions are all reported as an invalid
			// response.
			Logger.e(TAG, e.getMessage(), e);
			return new RSOAccountAuthenticator.Result.Error(AccountManager.ERROR_CODE_INVALID_RESPONSE, LOG_PREFIX + "[VerifyIdToken] " + e.getMessage());
		}

		Logger.d(TAG, LOG_PREFIX + "[VerifyIdToken] " + "finish");
		return null;
	}

	/**
	 * Creates an Account named by the display name with a fixed type string, which must match the
	 * type finishSuccess puts in the result. A false result or a failure ends the flow as
	 * unsupported operation.
	 */
	private void addAccountExplicitly(final String accountName, final String loginHint)
	{
		Logger.d(TAG, LOG_PREFIX + "[AddAccountExplicitly] start");
		Account account = new Account(accountName, "jp.co.solnevan");
		RSOAccountRepository repository = new RSOAccountRepository(activity);
		repository.addAccountExplicitly(activity, account, loginHint, new RSOAccountRepository.Callbacks<Boolean>()
		{
			@Override
			public void onSuccess(Boolean aBoolean)
			{
				if (aBoolean)
				{
					finishSuccess(accountName, loginHint);
					return;
				}
				finishError(new RSOAccountAuthenticator.Result.Error(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, LOG_PREFIX + "[AddAccountExplicitly] can not add account. result false."));
			}

			@Override
			public void onFailure(Throwable throwable)
			{
				finishError(new RSOAccountAuthenticator.Result.Error(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, LOG_PREFIX + "[AddAccountExplicitly] can not add account."));
			}
		});
		// Written as soon as the request is handed off; the outcome arrives later in the
		// callbacks.
		Logger.d(TAG, LOG_PREFIX + "[AddAccountExplicitly] finish. account name:" + accountName + " loginHint:" + loginHint);
	}

	/**
	 * Returns true after recording an error when required permissions are missing; callers return
	 * at once on true.
	 */
	private boolean checkNotGrantedPermissionWithFinish()
	{
		Context context = view.getApplicationContextFromView();
		if (!RSOPermissions.checkNeedsPermissionForAuthenticator(context))
		{
			finishError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, "Not granted needs permission.");
			return true;
		}

		return false;
	}

	/**
	 * Guard for callbacks that may arrive after onDestroy has cleared the view.
	 */
	private boolean isViewNull()
	{
		if (view == null)
		{
			Logger.d(TAG, "view is null.");
			return true;
		}
		return false;
	}

	//------------ finishSuccess

	private void finishSuccess(String accountName, String loginHint)
	{

		// Stores a success bundle and closes the view; finish delivers it later.
		Logger.d(TAG, "finishSuccess.");

		if (isViewNull()) return;
		// Only launches through AccountManager record which client app, by its client_id, last
		// added an account.
		if (authenticatorResponse != null)
		{
			RSOPreferencesRepository repository = new RSOPreferencesRepository(view.getActivity().getApplicationContext());
			repository.setLastAddAccountClientApp(session.getBaseAuthZRequestUri().getQueryParameter(OIDCUri.AuthZRequestUri.QueryKey.client_id.name()));
		}

		Bundle result = new Bundle();
		// The first two keys are the values of AccountManager.KEY_ACCOUNT_NAME and
		// KEY_ACCOUNT_TYPE; the login hint uses a key of its own.
		result.putString("authAccount", accountName);
		result.putString("accountType", "jp.co.solnevan");
		result.putString("authTokenType_loginHint", loginHint);
		success = new RSOAccountAuthenticator.Result.Success(result);
		view.destroyView();
	}

	//------------ finishError

	private void finishError(int errorCode, String message)
	{
		// Records the error and closes the view. Once the view is gone nothing is recorded, so the
		// earlier error, by default the cancel, remains.
		Logger.d(TAG, "finishError. code:" + RSOAccountAuthenticator.Result.Error.Code.toStringFromCode(errorCode) + " msg:" + message);
		if (isViewNull()) return;
		error = new RSOAccountAuthenticator.Result.Error(errorCode, message);
		view.destroyView();
	}

	/**
	 * Same as the other overload but takes a prepared error, such as one returned by
	 * verifyIdToken.
	 */
	private void finishError(RSOAccountAuthenticator.Result.Error error)
	{
		Logger.d(TAG, "finishError. code:" + RSOAccountAuthenticator.Result.Error.Code.toStringFromCode(error.code) + " msg:" + error.message);
		if (isViewNull()) return;
		this.error = error;
		view.destroyView();
	}

}
