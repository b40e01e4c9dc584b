/*
 * Sends one form-encoded request to the server on a background thread and hands the parsed reply
 * to a callback on the UI thread. The constructors record the action name and the form parameters,
 * and check network connectivity once. When connected, doInBackground picks a SAX content handler
 * by action, feeds it the reply from AppUtils.postFormForSource(params), and stores the handler's
 * output in result or in resultList. A few actions skip parsing and call AppUtils.fetchUrl or
 * callDbService directly. Any exception is returned rather than thrown, and onPostExecute calls
 * listener.onSuccess or onError and may show an error or no-internet dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.SwiftCloudApplication;
import com.mivenex.swiftcloud.YouMayKnowSupplierList;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.xml.sax.XMLReader;

/**
 * AsyncTask type arguments: there are no inputs and no progress values. The Exception return value
 * carries a failure from the worker thread to onPostExecute, and null stands for success, for the
 * offline case and for an unmatched action.
 */
public class ApiRequestTask extends AsyncTask<Void, Void, Exception>
{
	/**
	 * Used in three ways: for the connectivity check at construction, for string resources in the
	 * dialogs, and, in the CloudFinalize branch, cast to Activity and passed to that branch's
	 * parser.
	 */
	public final Context context;
	/**
	 * Form name/value pairs, passed as they are to every postFormForSource or callDbService call.
	 * The three fetchUrl actions ignore them, and this class never adds the action name to them.
	 */
	public final List<NameValuePair> params;
	/**
	 * Receives exactly one onSuccess or onError call per run, but only if connected was true at
	 * construction. When offline, neither callback fires.
	 */
	public final ApiCallback listener;
	/**
	 * Selects the branch in doInBackground. Matching is case-sensitive, except for "CreateUser",
	 * which is tested with equalsIgnoreCase, and three branches that test substrings with
	 * contains. An action that no branch matches leaves both result fields null and is still
	 * reported through onSuccess.
	 */
	public final String action;
	/**
	 * Captured once, in the constructor, so a network change between construction and execute() is
	 * not noticed. The offline branch of onPostExecute relies on this same stored value.
	 */
	public final boolean connected;
    /**
     * Holds the output of handlers whose getResult returns a single object, and the return value
     * of the fetchUrl and callDbService calls. It stays null for list-returning actions, for
     * unmatched actions and when a request fails.
     */
    public Object result;
    /**
     * Holds the output of handlers whose getResult returns an ArrayList. For any one action, only
     * one of result and resultList is ever assigned, so the listener must know which one to read
     * for each action name.
     */
    public ArrayList<?> resultList;

	/*
	 * Constructors
	 */
	public ApiRequestTask(Context c, List<NameValuePair> p, String action)
	{
		this.context = c;
		this.params = p;
		this.action = action;
		// This constructor requires the context itself to implement ApiCallback. If it does not,
		// the cast throws ClassCastException straight to the caller, before the task is ever
		// executed.
		this.listener = (ApiCallback)c;
		// The connectivity check runs on the calling thread at construction time, not when
		// doInBackground starts.
		this.connected = AppUtils.isNetworkConnected(context);
	}
	
	/**
	 * Use this constructor when the callback is some object other than the context. The listener
	 * is not null-checked: a null listener makes onPostExecute throw a NullPointerException, which
	 * its catch-all prints and drops, and no error dialog is shown.
	 */
	public ApiRequestTask(Context c, List<NameValuePair> p, String action, ApiCallback listener)
	{
		this.context = c;
		this.params = p;
		this.action = action;
		this.listener = listener;
		// The same snapshot as in the first constructor: whatever the network state is now decides
		// both whether a request is sent and which dialog, if any, appears later.
		this.connected = AppUtils.isNetworkConnected(context);
	}
	
	/**
	 * Does nothing beyond the framework call; no progress UI or state is prepared before the
	 * background work starts.
	 */
	@Override
	public void onPreExecute()
	{
		super.onPreExecute();
	}
	
	/**
	 * Runs on the AsyncTask worker thread. Each branch blocks until the whole reply has been
	 * received and parsed, then stores the output in a field that onPostExecute reads afterwards
	 * on the UI thread.
	 */
	@Override
	public Exception doInBackground(Void... params)
	{
		// A single outer try covers every branch, so any Exception raised while building the
		// parser, doing network I/O, parsing, casting the context or in the direct fetch calls
		// becomes the return value instead of crashing the worker thread. Errors that are not
		// Exceptions are not caught here.
		try
		{
			// When offline, no branch runs and null is returned. onPostExecute then checks the
			// stored connected flag rather than this return value to show the no-internet dialog.
			if (connected)
			{
				// Actions whose response is read by the generic parser
				if(action.equalsIgnoreCase("CreateUser")
						|| action.equals("ForgottenPassword")
						|| action.equals("JoinNow")
						|| action.equals("UserLogin")
						|| action.equals("UserPasswordReset")
						|| action.equals("LinkToACompany")
						|| action.equals("CreateCompany")
						|| action.equals("ConnectWithSupplier1")
						|| action.equals("InviteKeySuppliers")
						|| action.equals("DeleteFavourites")
						|| action.equals("DeleteSupplierLink")
						|| action.equals("SuspendSupplier")
						|| action.equals("UnsuspendSupplier")
						|| action.equals("Resend")
						|| action.equals("UpdateUserSetup")
						|| action.equals("EmailOrderHistory")
						|| action.equals("SetDefaultCompany")
						|| action.equals("UpdateCompanyDetails")
						|| action.equals("InsertIntoBasket")
						|| action.equals("InsertIntoCloudOrder")
						|| action.equals("DeleteItemBasket")
						|| action.equals("InsertDeliveryAddresses")
						|| action.equals("AddToFavourites")
						|| action.equals("UpdateUserAddress")
						|| action.equals("DeleteUserAddress")
						|| action.equals("CreateUserAddress")
						|| action.equals("InsertIntoTemplate")
						|| action.equals("UpdateTemplateQty")
						|| action.equals("DeleteFromTemplate")
						|| action.equals("TemplateBasketAdd")
						|| action.equals("UpdateUserStatusAndAdminFlag")
						|| action.equals("ResendAuthPin")
						|| action.equals("VerifyPin")
						|| action.equals("InviteAndCreate")
						|| action.equals("MultiBasket")
						|| action.equals("ValidateCompanyName")
						|| action.equals("ValidateEmailReg")
						|| action.equals("SetCheckoutDefaultDelivery")
						|| action.equals("AddOrderHistoryToBasket")
						|| action.equals("UpdateSupplierCollection")
						|| action.equals("setDefaultAccount")
						|| action.equals("UpdateMeetingNotes")
						|| action.equals("SlsInvite")
						|| action.equals("RunSalesmanReport")
						|| action.equals("RequestNewAccountLog")
						|| action.equals("GetBasketCount")
						|| action.equals("UpdateMBSelection")
						|| action.equals("EmailTechSheet")
						|| action.equals("NotifyResponse")
						|| action.equals("NotifyUpdateAll")
						|| action.equals("CreateAccount")
						|| action.equals("FetchMSURL")
						|| action.equals("setDeliveryDepotCC")
						|| action.equals("CreateNewAccount1")
						|| action.equals("CheckPaymentDetails1")
						|| action.equals("SubmitPOAuth")
						|| action.equals("SubmitDeliveryCollection")
						|| action.equals("EmailInvHistory")
						|| action.equals("CreateQuote")
						|| action.equals("ApplyDiscountCode")
						|| action.equals("submitQuote")
						|| action.equals("rejectQuote")
						|| action.equals("DeleteUserAccount")
						|| action.equals("CreateSubscription"))
				{
					// Every action in the long condition above shares GenericActionParser, and
					// because this is the first test, those names never reach a later branch.
					// Adding an action that returns the generic reply means adding it to that
					// condition. Only "CreateUser" ignores case, so "createuser" lands here too,
					// while "joinnow" matches nothing.
					try
					{
						// A fresh factory, parser and reader are built for each request, so two
						// tasks running at once share no parser state. Every branch below repeats
						// this same three-step setup.
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
		
				        // The handler collects the SAX events that xr.parse delivers while it
				        // streams the reply. The outcome is read from the handler afterwards,
				        // never from the parse call.
				        GenericActionParser parserFile = new GenericActionParser();
				        xr.setContentHandler(parserFile);
				        // This line is where the request is actually sent: postFormForSource
				        // receives only params, and parse blocks until the reply is consumed.
				        // Network and XML errors surface as exceptions thrown from here.
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        // getResult is read only after parse has returned, so the handler has seen
				        // the whole document. If parse throws, this assignment is skipped and
				        // result keeps its earlier value, which is null on a new task.
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						// Rethrowing passes the same exception on to the outer catch, which
						// returns it as the task's result. No cleanup or wrapping happens here,
						// and every branch below repeats this pattern.
						throw e;
					}
				}
				
				else if(action.equals("UpdateSupplierBasket"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
		
				        // Reads the supplier-basket update reply into a single object. The
				        // listener finds it in result; resultList stays null.
				        SupplierBasketParser parserFile = new SupplierBasketParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				
				else if(action.equals("GetDefaultScheme"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
		
				        // Produces a single object in result, just like the generic actions, but
				        // through its own handler.
				        DefaultSchemeParser parserFile = new DefaultSchemeParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				
				else if(action.equals("ListUserDetails"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
		
				        // Delivers a single object in result for "ListUserDetails"; resultList
				        // stays null for this action.
				        UserDetailsParser parserFile = new UserDetailsParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				
				else if(action.equals("PostLogin"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
		
				        // The login follow-up reply has its own handler, and its output is again a
				        // single object in result.
				        PostLoginParser parserFile = new PostLoginParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				
				else if(action.equals("PasswordReminder"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
		
				        PasswordReminderParser parserFile = new PasswordReminderParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        // Unlike the branches above, this handler's getResult returns an
				        // ArrayList, so the reply is stored in resultList and result stays null.
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("CompanySearch"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
		
				        // Search replies from here on are collected into lists. An empty reply
				        // presumably yields whatever empty or null list the handler returns, and
				        // that is passed to onSuccess as it is.
				        CompanySearchParser parserFile = new CompanySearchParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("CountryList"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
		
				        // The country list goes into resultList, so a listener reading result for
				        // this action sees null.
				        CountryListParser parserFile = new CountryListParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("PostCodeSearch"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
		
				        PostCodeSearchParser parserFile = new PostCodeSearchParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("SearchSupplier"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
		
				        // Supplier search output is a list in resultList.
				        SupplierSearchParser parserFile = new SupplierSearchParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("Summaryoffers"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
		
				        // Offer summaries and, in the next branch, offer details each have their
				        // own handler, and both deliver lists.
				        SummaryOffersParser parserFile = new SummaryOffersParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DetailOffers"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
		
				        DetailOffersParser parserFile = new DetailOffersParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ProductSearch") || action.equals("ProductSearch"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // A single object in result. The same handler class is reused further down
				        // for "ProductSearchNoLogin", so both actions give the listener output of
				        // the same shape.
				        ProductSearchParser parserFile = new ProductSearchParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("FavouriteSummary"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Favourite summaries and favourite details, in the next branch, are both
				        // returned as lists in resultList.
				        FavouriteSummaryParser parserFile = new FavouriteSummaryParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("FavouriteDetail"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        FavouriteDetailParser parserFile = new FavouriteDetailParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListUserCompanies") || action.equals("ListUserCompaniesBrowse"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
		
				        // This branch serves both "ListUserCompanies" and
				        // "ListUserCompaniesBrowse". "ListUserCompaniesAdmin", further down,
				        // builds the same UserCompaniesParser, so all three actions give the
				        // listener lists of the same element type.
				        UserCompaniesParser parserFile = new UserCompaniesParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				
				}
				else if(action.equals("SuppliersYouMayKnow") && !YouMayKnowSupplierList.loading)
				{
					// "SuppliersYouMayKnow" is split by the static flag
					// YouMayKnowSupplierList.loading, which is read on the worker thread when this
					// test runs, not at construction. If the flag is false, this handler is used;
					// if it is true, the later branch uses YouMayKnowSuppliersListParser. The two
					// tests exclude each other, so the branch placed between them does not change
					// which one runs.
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        YouMayKnowSuppliersParser parserFile = new YouMayKnowSuppliersParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListSuppliersByStatus"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Suppliers filtered by status come back as a list in resultList.
				        SuppliersByStatusParser parserFile = new SuppliersByStatusParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("SuppliersYouMayKnow") && YouMayKnowSupplierList.loading)
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Reached only when YouMayKnowSupplierList.loading is true at the moment
				        // this test runs. If the flag changes while the request is in flight, that
				        // does not switch handlers, because the choice has already been made.
				        YouMayKnowSuppliersListParser parserFile = new YouMayKnowSuppliersListParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListReason"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The reason list goes into resultList.
				        ReasonListParser parserFile = new ReasonListParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("SupplierListBrowse"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Supplier browse results are a list in resultList.
				        SupplierListBrowseParser parserFile = new SupplierListBrowseParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("RowsPerPage"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Even this single setting is returned by its handler as a list, so the
				        // listener reads it from resultList.
				        RowsPerPageParser parserFile = new RowsPerPageParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ProductCategoryList") || action.equals("ProductCategoryList1") || action.equals("SlFilter"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // "ProductCategoryList", "ProductCategoryList1" and "SlFilter" all share
				        // this handler, so the listener gets the same list shape for all three and
				        // must tell them apart by the action string.
				        ProductCategoryListParser parserFile = new ProductCategoryListParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("SubProductCategoryList"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The three sub-category actions use three separate branches with
				        // identical bodies, each building a new SubProductCategoryParser. A change
				        // to how one of them is parsed must be made in all three blocks.
				        SubProductCategoryParser parserFile = new SubProductCategoryParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("SubProductCategoryList2"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Same handler and same list output as "SubProductCategoryList" just
				        // above.
				        SubProductCategoryParser parserFile = new SubProductCategoryParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("SubProductCategoryList3"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The third copy of the sub-category branch; its output also goes into
				        // resultList.
				        SubProductCategoryParser parserFile = new SubProductCategoryParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListProductRange"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Product ranges and, in the next branch, product brands are both returned
				        // as lists.
				        ProductRangeParser parserFile = new ProductRangeParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListProductBrand"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        ProductBrandParser parserFile = new ProductBrandParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("OrderHistorySummary") || action.equals("InvoiceHistorySummary"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Order history and invoice history summaries share one handler, so both
				        // arrive as lists of the same element type; only the action string tells
				        // the listener which one was requested.
				        OrderHistorySummaryParser parserFile = new OrderHistorySummaryParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("OrderHistoryDetails") || action.equals("InvoiceHistoryDetails"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The detail counterpart of the branch above, likewise shared by order and
				        // invoice history.
				        OrderHistoryDetailsParser parserFile = new OrderHistoryDetailsParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListUserCompaniesAdmin"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The same handler as the "ListUserCompanies" branch, so the admin listing
				        // has the same list shape.
				        UserCompaniesParser parserFile = new UserCompaniesParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("CompanyDetails"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Company details come back as a list in resultList, not as a single
				        // object.
				        CompanyDetailsParser parserFile = new CompanyDetailsParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("CloudFinalize"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
		
				        // This is the only handler constructed with an argument. It casts context
				        // to Activity, so a task built with a non-Activity context fails here with
				        // ClassCastException, which is returned and reported through onError and
				        // the error dialog. The handler receives the Activity while running on the
				        // worker thread.
				        CloudFinalizeParser parserFile = new CloudFinalizeParser((Activity)context);
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        // The checkout completion reply is a single object in result.
				        result = parserFile.getResult();
				        
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("EditBasket"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
		
				        // The basket edit reply is a list in resultList.
				        EditBasketParser parserFile = new EditBasketParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListSellingUnits"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Selling units, default delivery, the price matrix and the price
				        // calculation, in this and the next three branches, all return lists.
				        SellingUnitsParser parserFile = new SellingUnitsParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("GetDefaultDelivery"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        DefaultDeliveryParser parserFile = new DefaultDeliveryParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("PriceMatrix"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        PriceMatrixParser parserFile = new PriceMatrixParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("CalculatePrice"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Even a price calculation is delivered as a list, so the listener reads
				        // resultList and not result.
				        PriceCalculationParser parserFile = new PriceCalculationParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DeliveryDates"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        DeliveryDatesParser parserFile = new DeliveryDatesParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        // Unlike the neighbouring delivery branches, the delivery dates arrive as
				        // a single object in result.
				        result = parserFile.getResult();
				        
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListDeliveryOptionsText"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Delivery option texts and, in the next branch, delivery addresses are
				        // lists in resultList.
				        DeliveryOptionsTextParser parserFile = new DeliveryOptionsTextParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListDeliveryAddresses"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        DeliveryAddressesParser parserFile = new DeliveryAddressesParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplayProductDetails"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Product details are returned as a list in resultList.
				        ProductDetailsParser parserFile = new ProductDetailsParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplayDefaultCompany"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The default company comes back as a single object in result.
				        DefaultCompanyParser parserFile = new DefaultCompanyParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListCompanyAddress") || action.equals("ListUserAddresses"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // "ListCompanyAddress" and "ListUserAddresses" share this handler, so both
				        // give the listener lists of the same address type.
				        AddressListParser parserFile = new AddressListParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplayTemplateList"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Template lists and, in the next branch, template details both go into
				        // resultList.
				        TemplateListParser parserFile = new TemplateListParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplayTemplateDetails"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        TemplateDetailsParser parserFile = new TemplateDetailsParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("UserStatusByCmp"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Per-company user status is a list in resultList.
				        UserStatusByCompanyParser parserFile = new UserStatusByCompanyParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListUserDetails"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
		
				        UserDetailsListParser parserFile = new UserDetailsListParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("UsrCmpStatus"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
		                
		                // This is a different handler from the "UserStatusByCmp" branch above,
		                // even though both deal with user and company status; its output is also a
		                // list.
		                UserCompanyStatusParser parserFile = new UserCompanyStatusParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplayTechSheet"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The tech sheet reply is a single object in result.
				        TechSheetParser parserFile = new TechSheetParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplayTc"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // "DisplayTc" and "DisplayPp", in the next branch, both use
				        // DisplayTextParser, and each puts a single object in result. The listener
				        // tells them apart only by the action string.
				        DisplayTextParser parserFile = new DisplayTextParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplayPp"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        DisplayTextParser parserFile = new DisplayTextParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("CheckForExistingSku"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The SKU existence check returns a single object in result.
				        ExistingSkuParser parserFile = new ExistingSkuParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("CascadeList"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Cascade list, offers by supplier, offer categories and offer products,
				        // in this and the next three branches, all put single objects in result,
				        // unlike the earlier offer branches, which fill resultList.
				        CascadeListParser parserFile = new CascadeListParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplayOffersBySupplier"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        OffersBySupplierParser parserFile = new OffersBySupplierParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("OffersCategory"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        OffersCategoryParser parserFile = new OffersCategoryParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("OffersProduct"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The offer products reply is a single object in result.
				        OffersProductParser parserFile = new OffersProductParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("PrePlus"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // "PrePlus" and "PrePlus1", in the next branch, each have their own
				        // handler, so exact-name matching keeps them apart.
				        PrePlusParser parserFile = new PrePlusParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("PrePlus1"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        PrePlus1Parser parserFile = new PrePlus1Parser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("CheckoutSummary"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The checkout summary is a single object in result.
				        CheckoutSummaryParser parserFile = new CheckoutSummaryParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ShowHelpVideo"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The help video listing is returned as a list in resultList.
				        HelpVideoParser parserFile = new HelpVideoParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListCompanyAccountSearch"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Company account search results are a list in resultList.
				        CompanyAccountSearchParser parserFile = new CompanyAccountSearchParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("OrderAllMsg"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The reply is a single object in result.
				        OrderAllMsgParser parserFile = new OrderAllMsgParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ContactUs"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        ContactUsParser parserFile = new ContactUsParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.contains("ListExtra"))
				{
					// This branch matches by substring, so any action whose name contains
					// "ListExtra", for example "ListExtraOptions", comes here unless an earlier
					// exact test caught it. None of the exact names tested further down contain
					// these three substrings, but any new action whose name contains one of them
					// must be tested before these branches, or it will be routed here.
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        ExtraListParser parserFile = new ExtraListParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.contains("AccountChangeMenu1"))
				{
					// Also a substring test: "AccountChangeMenu10" would match as well, but
					// "AccountChangeMenu" without the 1 would not.
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        AccountChangeMenuParser parserFile = new AccountChangeMenuParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.contains("OverrideTypes"))
				{
					// The third substring test; any action name containing "OverrideTypes" ends up
					// with OverrideTypesParser output in result.
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        OverrideTypesParser parserFile = new OverrideTypesParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("getPdqno"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Matching is case-sensitive, so only "getPdqno", with its lower-case
				        // first letter, reaches this branch.
				        PdqnoParser parserFile = new PdqnoParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListMeetingStatus"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // From here on, most branches put a single object in result, so the
				        // listener reads result unless a branch states otherwise.
				        MeetingStatusParser parserFile = new MeetingStatusParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplayMeetingNotesHist"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The meeting notes history is a single object in result; updates to
				        // meeting notes go through the generic handler at the top.
				        MeetingNotesHistoryParser parserFile = new MeetingNotesHistoryParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListLocationAddress"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        LocationAddressParser parserFile = new LocationAddressParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("InviteUserDisplay"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The reply for the invite-user screen is a single object in result, while
				        // "InviteAndCreate" is handled by the generic handler.
				        InviteUserParser parserFile = new InviteUserParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListMBCodes"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        MBCodesParser parserFile = new MBCodesParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplayCustAccountInfo"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The customer account info reply is a single object in result.
				        CustAccountInfoParser parserFile = new CustAccountInfoParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListCollectionDates"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Collection dates and, in the next branch, collection times each have
				        // their own handler and both put single objects in result.
				        CollectionDatesParser parserFile = new CollectionDatesParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListCollectionTimes"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        CollectionTimesParser parserFile = new CollectionTimesParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("NotifyUser"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // "NotifyUser", "NotifyList" and "NotifyUpdate" each have their own
				        // handler. "NotifyResponse" and "NotifyUpdateAll" are caught earlier by
				        // the generic branch; exact matching keeps "NotifyUpdate" apart from
				        // "NotifyUpdateAll".
				        NotifyUserParser parserFile = new NotifyUserParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("NotifyList"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        NotifyListParser parserFile = new NotifyListParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("NotifyUpdate"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        NotifyUpdateParser parserFile = new NotifyUpdateParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("CountProductOptions"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // "CountProductOptions" and "CountProductOptions1" use different handlers;
				        // exact equality keeps the longer name out of this branch.
				        ProductOptionsCountParser parserFile = new ProductOptionsCountParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("CountProductOptions1"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        ProductOptionsCount1Parser parserFile = new ProductOptionsCount1Parser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListOptionValues"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Option values and, in the next branch, child SKUs are single objects in
				        // result.
				        OptionValuesParser parserFile = new OptionValuesParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("FetchChildSKu"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        ChildSkuParser parserFile = new ChildSkuParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("CountFilters"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The filter count is a single object in result, while the filters
				        // themselves, in the next branch, are a list in resultList.
				        FiltersCountParser parserFile = new FiltersCountParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplayFilters"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // FiltersParser is reused for "ListFilterVariants", so both actions give
				        // the listener lists in resultList.
				        FiltersParser parserFile = new FiltersParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplayLockerList"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The locker list, despite its name, goes into result as a single object
				        // rather than into resultList.
				        LockerListParser parserFile = new LockerListParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ProductSearchNoLogin"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The same handler as "ProductSearch", so a caller can treat search
				        // results with and without login alike.
				        ProductSearchParser parserFile = new ProductSearchParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListDepotCodes"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Depot codes, price list codes and currency codes, in this and the next
				        // two branches, each have their own handler and all put single objects in
				        // result.
				        DepotCodesParser parserFile = new DepotCodesParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListPriceListCodes"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        PriceListCodesParser parserFile = new PriceListCodesParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListCurrencyCodes"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        CurrencyCodesParser parserFile = new CurrencyCodesParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplayDocLibrary"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The document library reply is a single object in result.
				        DocLibraryParser parserFile = new DocLibraryParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("showDepotFreeStock"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The depot free stock reply is a single object in result.
				        DepotFreeStockParser parserFile = new DepotFreeStockParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("showVariantSkus") || action.equals("DisplayRelatedItems"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // "showVariantSkus" and "DisplayRelatedItems" share this handler, so the
				        // listener receives the same object type for both.
				        VariantSkusParser parserFile = new VariantSkusParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ListFilterVariants"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The same handler as "DisplayFilters", with the same list output in
				        // resultList.
				        FiltersParser parserFile = new FiltersParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        resultList = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("PaymentCardAddress"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Payment card address and payment API replies, here and in the next
				        // branch, are parsed like any other action; each puts a single object in
				        // result.
				        PaymentCardAddressParser parserFile = new PaymentCardAddressParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("PaymentAPI"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        PaymentApiParser parserFile = new PaymentApiParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplayProductInfo"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The product info reply is a single object in result.
				        ProductInfoParser parserFile = new ProductInfoParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("CreateTempUser"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The temporary user reply is a single object in result.
				        TempUserParser parserFile = new TempUserParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("GetAppWelcomeText"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The welcome text, theme supplier, delivery-set check, postcode check and
				        // delivery-collection defaults, in this and the next four branches, all
				        // put single objects in result.
				        AppWelcomeTextParser parserFile = new AppWelcomeTextParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("ChooseThemeSupp"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        ThemeSupplierParser parserFile = new ThemeSupplierParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("CheckDeliverySet"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The delivery-set check has its own handler, separate from the delivery
				        // dates and default delivery handlers.
				        DeliverySetCheckParser parserFile = new DeliverySetCheckParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("PostCodeChecker"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The postcode check reply is a single object in result.
				        PostCodeCheckerParser parserFile = new PostCodeCheckerParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("GetDcDefaults"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The delivery-collection defaults reply is a single object in result.
				        DcDefaultsParser parserFile = new DcDefaultsParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("LangList"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The language list comes back as a single object in result, not in
				        // resultList.
				        LanguageListParser parserFile = new LanguageListParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplaySupplierGroupList"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Supplier groups, quote header, quote detail, the delete-account message
				        // and the subscription settings, in this and the next four branches, each
				        // put a single object in result.
				        SupplierGroupListParser parserFile = new SupplierGroupListParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplayQuoteHeader"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // Quote header and quote detail, in the next branch, use separate
				        // handlers; creating, submitting and rejecting quotes go through the
				        // generic handler at the top.
				        QuoteHeaderParser parserFile = new QuoteHeaderParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplayQuoteDetail"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        QuoteDetailParser parserFile = new QuoteDetailParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DeleteAccountMsg"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The message about deleting an account has its own handler, while the
				        // deletion itself, "DeleteUserAccount", uses the generic handler.
				        DeleteAccountMsgParser parserFile = new DeleteAccountMsgParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("DisplaySubscriptionsConf"))
				{
					try
					{
						SAXParserFactory spf = SAXParserFactory.newInstance();
		                SAXParser sp = spf.newSAXParser();
		                XMLReader xr = sp.getXMLReader();
				        
				        // The last parsed branch. Any action not matched by this point, or by the
				        // direct calls below, leaves both fields null and returns null.
				        SubscriptionsConfParser parserFile = new SubscriptionsConfParser();
				        xr.setContentHandler(parserFile);
				        xr.parse(AppUtils.postFormForSource(this.params));
				        
				        result = parserFile.getResult();
					} 
					catch (Exception e)
					{
						throw e;
					}
				}
				else if(action.equals("getConfig"))
				{
					// Skips SAX parsing: result holds whatever fetchUrl returns for the base URL
					// plus "/api/getConfig", and params is ignored. This call passes null and
					// false, where the two fetches below pass an empty string and true.
					result = AppUtils.fetchUrl(SwiftCloudApplication.getInstance().getBaseUrl() + "/api/getConfig", null, false);
				}
				else if(action.equals("getPaymentMethods"))
				{
					// The same direct fetch pattern, for "<base>/api/getPaymentMethods", with an
					// empty string and true as the last two arguments.
					result = AppUtils.fetchUrl(SwiftCloudApplication.getInstance().getBaseUrl() + "/api/getPaymentMethods","", true);
				}
				else if(action.equals("initiatePayment?type=drop-in"))
				{
					// The action string itself contains the query part, so callers must pass
					// exactly "initiatePayment?type=drop-in". The same text is appended after
					// "/api/" to form the URL.
					result = AppUtils.fetchUrl(SwiftCloudApplication.getInstance().getBaseUrl() + "/api/initiatePayment?type=drop-in","", true);
				}
				else if(action.equals("GetAdyenPayMethods"))
				{
					// Unlike the fetchUrl actions, this call sends params, with true as the second
					// argument, and stores the return value in result without parsing it.
					result = AppUtils.callDbService(this.params, true);
				}
				else if(action.equals("MakeAdyenPayment"))
				{
					// Makes exactly the same call as the branch above. The two actions differ only
					// in the action string the listener receives.
					result = AppUtils.callDbService(this.params, true);
				}
			}
		} 
		catch (Exception e)
		{
			// Returning the exception instead of rethrowing it is what lets onPostExecute, on the
			// UI thread, report the failure.
			return e;
		}
		// Null covers success, the offline case and an action that no branch matched;
		// onPostExecute tells them apart only by the connected flag.
		return null;
	}

	/**
	 * Runs on the UI thread after doInBackground, with that method's return value as ex. Exactly
	 * one of three outcomes follows: success callback, error callback plus error dialog, or
	 * no-internet dialog.
	 */
	@Override
	public void onPostExecute(Exception ex)
	{		
		super.onPostExecute(ex);
		// The catch-all for Throwable means an exception thrown by a listener callback or while
		// building a dialog is printed and dropped, so it never reaches the UI thread's looper.
		try
		{
			// The stored flag is tested first. When it is false, ex is always null, because
			// doInBackground skipped all work, so checking ex only matters in the connected case.
			if (connected)
			{
				if (ex == null)
				{
					// Both fields are passed on, and at most one of them is non-null. Example: for
					// "CountryList" the list is the third argument and result is null; for
					// "PostLogin" it is the other way round.
					listener.onSuccess(this.action, this.result, this.resultList);
				}
				else
				{
					// The failure is both printed with its stack trace and written through
					// AppUtils.log as a single line prefixed with dashes.
					ex.printStackTrace();
					AppUtils.log("------"+ ex.toString());
					
					// onError is called before the dialog is built. If onError throws, the outer
					// catch skips the dialog, so the user sees nothing.
					listener.onError(action, ex);
					// The dialog shows the app's generic error title and message, never ex's own
					// text. The created instance is not kept; the last two constructor arguments
					// are empty strings.
					new MessageDialog(context, context.getResources().getString(R.string.error_title), context.getResources().getString(R.string.error_message), context.getResources().getString(android.R.string.ok), "", "");
				}
			}
			else
			{
				// When offline, the listener is never called, so a caller waiting on onSuccess or
				// onError, for example to clear a loading state, gets no callback. Only this
				// dialog appears.
				new MessageDialog (context, context.getResources().getString(R.string.no_internet_title), context.getResources().getString(R.string.no_internet_message), context.getResources().getString(android.R.string.ok), "", "");
			}
		}
		catch (Throwable e)
		{
			// Anything thrown above, including Errors, ends here: it is printed, and no further
			// dialog or callback is attempted.
			e.printStackTrace();
		}
	}
}
