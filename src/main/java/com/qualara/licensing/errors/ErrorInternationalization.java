/*
 * Loads one localized message bundle when the class is first initialized and publishes it through
 * the static UiBundle field, while the string constants are the lookup keys that callers pass to
 * that bundle. Loading happens once, in the static initializer, so every later caller sees the
 * same bundle, or null if loading threw. Nothing here looks up a key itself, so a key missing from
 * the bundle only surfaces when a caller asks for it and getString throws
 * MissingResourceException.
 */
package com.qualara.licensing.errors;

import com.qualara.licensing.Copyright;

import java.util.ResourceBundle;

/**
 * ErrorInternationalization
 * 	presents a standard interface to get resources.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp\r\n\r\nExample Corp SPSS Products: Licensing Common\r\n\r\n\u00a9 Copyright Example Corp. 2004, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class ErrorInternationalization
{
   //
   // Constants for use to access the properties files.
   //
   public static final String WINDOW_TITLE					= "windowTitle";
   /**
    * Each constant's value, not its name, is the key in the properties files, and ResourceBundle
    * keys are case-sensitive, so changing a value breaks lookups unless every locale's file
    * changes with it.
    */
   public static final String BAD_ARGUMENT					= "badArgument";
   public static final String INTERNAL_ERROR				= "internalError";
   public static final String UNDEFINED_FUNCTION			= "undefinedFunction";
   public static final String SYNTAX_ERROR					= "syntaxError";
   public static final String PARSE_ERROR					= "parseError";
   public static final String INTERNAL_TRANSLATOR_ERROR		= "internalTranslatorError";
   public static final String TRANSLATION_FAILED_ERROR		= "translationFailedError";
   public static final String UNSUPPORTED_FEATURE			= "unsupportedFeature";
   public static final String GPL_TRANSLATION_ERROR			= "gplTranslationError";
   public static final String DATA_NOT_CATEGORICAL_ERROR	= "dataNotCategoricalError";
   public static final String DATA_NOT_NUMERIC_ERROR		= "dataNotNumericError";
   public static final String SUMMARY_REQUIRED_ERROR		= "summaryRequiredError";
   public static final String DELIMITED_FILE_ERROR			= "delimitedFileError";
   public static final String TOO_MANY_CELLS_ERROR			= "tooManyCellsError";
   public static final String UNKNOWN_COLUMN_ERROR			= "unknownColumnError";
   public static final String USER_SOURCE_ERROR				= "userSourceError";
   public static final String VIZ_DATA_ERROR				= "vizDataError";
   public static final String VIZ_DB_ERROR					= "vizDBError";
   public static final String PAGE_FIT_ERROR				= "pageFitError";
   public static final String FILE_NOT_FOUND_ERROR			= "fileNotFoundError";
   public static final String IO_ERROR						= "ioError";
   public static final String VIZ_PARSER_MISCONFIGURED_ERROR= "vizParserMisconfiguredError";
   public static final String STYLE_SHEET_ERROR				= "styleSheetError";
   public static final String STAT_DIMENSION_ERROR			= "statDimensionError";
   public static final String BAD_PARAMETER_ERROR			= "badParameterError";
   public static final String DERIVED_VAR_ERROR				= "derivedVarError";
   public static final String INCOMPATIBLE_DOMAIN_ERROR		= "incompatibleDomainError";
   public static final String INCOMPATIBLE_VARIABLES_ERROR	= "incompatibleVariablesError";
   public static final String STACKED_DATE_ERROR			= "stackedDateError";
   public static final String STAT_NEEDS_CONTINUOUS_ERROR	= "statNeedsContinuousError";
   public static final String STAT_VARIABLES_ERROR			= "statVariablesError";
   public static final String TEMPLATE_SPEC_ERROR			= "templateSpecError";
   public static final String VIZ_SPEC_ERROR				= "vizSpecError";
   public static final String VIZ_RUNTIME_ERROR				= "vizRuntimeError";
   public static final String OOM_ERROR						= "oomError";
   public static final String DOTBLEND_ERROR				= "dotBlendError";
   public static final String UNKNOWN_INTERNAL_ERROR		= "unknownInternalError";
   public static final String PARSER_SYNTAX_ERROR			= "parserSyntaxError";
  
   public static final String TEMPLATE_IMPORT_ERROR			= "templateImportError";
   public static final String CREDENTIALS_ERROR				= "credentialsError";
   public static final String DATASET_ERROR					= "datasetError";
   public static final String CONNECTION_FAILED_ERROR		= "connectionFailedError";

   /**
    * The key text ends in Exception rather than Error, unlike its neighbours, so the properties
    * files must use this exact spelling.
    */
   public static final String URI_SYNTAX_ERROR				= "uriSyntaxException";
   
   public static final String STYLESHEET_LOADER_ERROR		= "styleSheetLoaderError";
   public static final String BAD_STYLESHEET_FILE_ERROR		= "badStyleSheetFileError";
   public static final String BAD_STYLE_DEMO_SPEC_ERROR		= "badStyleDemoSpecError";
   public static final String BAD_LABEL_VARIABLE_ERROR		= "badLabelVariableError";
   /**
    * The key is undoSpecError, which is shorter than the constant name, so search the properties
    * files by the value.
    */
   public static final String UNDOABLE_SPECIFICATION_ERROR	= "undoSpecError";
   public static final String SPECIFICATION_ERROR			= "specError";
   public static final String RENDER_ERROR					= "renderError";
   public static final String ERROR_TEXT					= "errorText";

   public static final String LOADING_SPSSLIC_ERROR_TITILE	= "loadingSpsslicErrorTitle";
   public static final String LOADING_SPSSLIC_ERROR_ALERT	= "loadingSpsslicErrorAlert";
   
   /**
    * These two keys begin with a capital L, unlike the rest, and lookups must match that case
    * exactly.
    */
   public static final String LOADING_LICENSE_AUTHORIZATION_WIZARD_ERROR_TITLE = "LoadingLicenseAuthorizationErrorTitle";
   public static final String LOADING_LICENSE_AUTHORIZATION_WIZARD_ERROR_ALERT = "LoadingLicenseAuthorizationErrorAlert";
   public static final String INVALID_LICENSE_ALERT			= "invalidLicenseAlert";
   public static final String INVALID_LICENSE_LAUNCH_WIZARD	= "invalidLicenseLaunchWizard";
   public static final String INVALID_LICENSE_CANCEL		= "invalidLicenseCancel";
   public static final String INVALID_LICENSE				= "invalidLicense";
   public static final String INVALID_LICENSE_SUB_CODE      = "invalidLicenseSubCode";
   
   /**
    * These are keys for the licensing error messages; the constant prefix is spelled LICENCE while
    * the key text uses license, so search by the value.
    */
   public static final String LICENCE_SC_ERR_NO_KEY_FILE  = "licenseScErrNoKeyFile";
   public static final String LICENCE_SC_ERR_INVALID_KEY  = "licenseScErrInvalidKey";
   public static final String LICENCE_SC_ERR_EXPIRED_KEY  = "licenseScErrExpiredKey";
   public static final String LICENCE_SC_ERR_EXCESS_USERS = "licenseScErrExcessUsers";
   public static final String LICENCE_SC_ERR_LIC_VERSION  = "licenseScErrLicVersion";
   public static final String LICENCE_SC_ERR_PLATFORM     = "licenseScErrPlatform";
   public static final String LICENCE_SC_ERR_RELEASE      = "licenseScErrRelease";
   public static final String LICENCE_SC_ERR_NOT_CD       = "licenseScErrNotCD";
   public static final String LICENCE_SC_ERR_SERVER_DOWN = "licenseScErrServerDown";
   public static final String LICENCE_SC_ERR_NETWORK_PROBLEM = "licenseScErrNetworkProblem";
   public static final String LICENCE_SC_ERR_MISC_KEY     = "licenseScErrMiscKey";
   public static final String LICENCE_SC_ERR_TERMINAL_SERVER  = "licenseScErrTerminalServer";
   public static final String LICENCE_SC_ERR_DONGLE_MISSING   = "licenseScErrDongleMissing";
   public static final String LICENCE_SC_ERR_DONGLE_DRIVER    = "licenseScErrDongleDriver";
   public static final String LICENCE_SC_ERR_DONGLE_DLL       = "licenseScErrDongleDll";
   public static final String LICENCE_SC_ERR_DONGLE_MISC      = "licenseScErrDongleMisc";

   /**
    * UiBundle
    *  property bundle which has what the UI is printing out
    */
   public static ResourceBundle UiBundle;

   //
   // Class fields
   //
   private static final String LOCAL_UI_BUNDLE = "com.qualara.licensing.errors.ErrorMessageBundle";
   
   
   	// ============================create resource bundle.===============================
	static
	{
		// The result is held in a local so that UiBundle is assigned exactly once, after the
		// try/catch has settled on either a loaded bundle or null.
		ResourceBundle bundle;

		// Retrieve local error resource bundle
		try
		{
			// getBundle picks the variant for the default locale, falling back through less
			// specific locales to the base bundle; if none is found it throws
			// MissingResourceException, which is caught below.
			bundle = ResourceBundle.getBundle(LOCAL_UI_BUNDLE);
		}
		catch(Throwable t)
		{
			// Catching Throwable means any failure, including errors thrown while loading a bundle
			// class, leaves this class usable instead of failing its initialization; this message
			// is the only trace of the cause, since the throwable itself is discarded.
			System.err.println("The resource bundle " + LOCAL_UI_BUNDLE + " was not available.");
			// A null UiBundle is the failure signal, so callers must test for it before calling
			// getString or they get a NullPointerException.
			bundle = null;
		}

		// Assign initialized property bundle to public static property.
        UiBundle = bundle;
   }
}
