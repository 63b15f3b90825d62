/*
 * SAX handler that maps div and em elements, whose first attribute holds an id such as
 * "tic-ald-term_3", to fields of numbered OfferLogixDeal objects kept in the fetcher's dealsByKey.
 * startElement clears the text buffer and derives dealIndex from the id, characters collects text,
 * and endElement creates the deal for the current index if it is absent, then stores the buffered
 * text in the field chosen by the id prefix. At endDocument every deal gets the shared disclosure
 * text, and the deals become the fetcher's array in map iteration order, not index order.
 */
package com.mirizo.hillsidehonda.pro.data.remote;

import com.mirizo.hillsidehonda.pro.logic.models.OfferLogixDeal;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class DealXmlHandler extends DefaultHandler
{
	/**
	 * The fetcher whose package-private fields this handler fills directly.
	 */
	final DealFetcher fetcher;
	/**
	 * Index of the deal named by the most recent recognized id. It starts at -1 so no deal is
	 * created before the first match, and it keeps its value across later elements until another
	 * id changes it.
	 */
	private int dealIndex;
	private StringBuilder text;
	/**
	 * Id from the last div or em start tag, read again in endElement; with nested elements, an
	 * inner start tag overwrites the outer element's id.
	 */
	String elementId = "";
	/**
	 * Shared by all deals and applied at document end; stays null if no disclosure div appears.
	 */
	private String disclosureText;
	
	public DealXmlHandler(final DealFetcher fetcher)
	{
		super();
		this.fetcher = fetcher;
		this.text = new StringBuilder();
		// Installs a fresh map on the fetcher, so creating a handler discards any earlier results.
		fetcher.dealsByKey = new HashMap();
		this.dealIndex = -1;
	}
	
	@Override
	public final void startElement(final String uri, final String localName, final String qName, final Attributes attributes)
	{
		// Cleared at every start tag, so endElement sees only the text after the most recent start
		// tag; that is the element's whole text only when it has no child elements.
		this.text = new StringBuilder();
		if (localName.equalsIgnoreCase("div"))
		{
			// The id is taken as the first attribute by position, whatever that attribute's name
			// is.
			elementId = attributes.getValue(0);
		
			// The index is the segment after a fixed number of underscores: "tic-ald-lease_type_2"
			// splits into "tic-ald-lease", "type" and "2", giving 2. Ids with one underscore, such
			// as "tic-ald-term_5", use segment 1.
			if (elementId.startsWith("tic-ald-lease_type_") || elementId.startsWith("tic-ald-loan_type_"))
			{
				dealIndex = Integer.parseInt(elementId.split("_")[2]);				
			}
			else if (elementId.startsWith("tic-ald-term_"))
			{
				dealIndex = Integer.parseInt(elementId.split("_")[1]);
			}
			else if (elementId.startsWith("tic-ald-payments_"))
			{
				dealIndex = Integer.parseInt(elementId.split("_")[1]);
			}
			else if (elementId.startsWith("tic-ald-purchase_") && !elementId.startsWith("tic-ald-purchase_price_"))
			{
				// Reached only for ids like "tic-ald-purchase_4"; the guard stops
				// "tic-ald-purchase_price_1" from landing here, where segment 1 would be "price"
				// and parseInt would throw.
				dealIndex = Integer.parseInt(elementId.split("_")[1]);
			}
			else if (elementId.startsWith("tic-ald-upfront_"))
			{
				dealIndex = Integer.parseInt(elementId.split("_")[1]);
			}
			else if (elementId.startsWith("tic-ald-total_payments_"))
			{
				dealIndex = Integer.parseInt(elementId.split("_")[2]);
			}
			else if (elementId.startsWith("tic-ald-residual_") && !elementId.startsWith("tic-ald-residual_value_"))
			{
				dealIndex = Integer.parseInt(elementId.split("_")[1]);
			}
			else if (elementId.startsWith("tic-ald-retail_"))
			{
				dealIndex = Integer.parseInt(elementId.split("_")[1]);
			}
			else if (elementId.startsWith("tic-ald-milepenalty_"))
			{
				dealIndex = Integer.parseInt(elementId.split("_")[1]);
			}        
			else if (elementId.startsWith("tic-ald-deposit_"))
			{
				dealIndex = Integer.parseInt(elementId.split("_")[1]);
			}
			else if (elementId.startsWith("tic-ald-capcostred-parameter_"))
			{
				// Hyphens are not split points, so "tic-ald-capcostred-parameter_7" splits into
				// two segments and the index is segment 1.
				dealIndex = Integer.parseInt(elementId.split("_")[1]);
			} 
			else if (elementId.startsWith("tic-ald-disposition_"))
			{
				dealIndex = Integer.parseInt(elementId.split("_")[1]);
			}
			else if (elementId.startsWith("tic-ald-acquisition_"))
			{
				dealIndex = Integer.parseInt(elementId.split("_")[1]);
			}
			else if (elementId.startsWith("tic-ald-purchaseopt_"))
			{
				dealIndex = Integer.parseInt(elementId.split("_")[1]);
			}
			else if (elementId.startsWith("tic-ald-mileage_") && !elementId.startsWith("tic-ald-mileage_penalty_"))
			{
				dealIndex = Integer.parseInt(elementId.split("_")[1]);
			}
			else if (elementId.startsWith("tic-ald-expire_date_"))
			{
				dealIndex = Integer.parseInt(elementId.split("_")[2]);
			}     
			else if (elementId.startsWith("tic-ald-purchaseopt_"))
			{
				dealIndex = Integer.parseInt(elementId.split("_")[1]);
			}
			else if (elementId.startsWith("tic-ald-resid_org_"))
			{
				dealIndex = Integer.parseInt(elementId.split("_")[2]);
			}
			else if (elementId.startsWith("tic-ald-interest_rate_"))
			{
				dealIndex = Integer.parseInt(elementId.split("_")[2]);
			}
		}
		else if (localName.equalsIgnoreCase("em"))
		{
			elementId = attributes.getValue(0);
			if (elementId.startsWith("tic-ald-prog_name_loan_"))
			{
				// "tic-ald-prog_name_loan_3" has four segments, so the index is segment 3. This
				// check must come before the general prog_name prefix, which would read "loan" as
				// segment 2 and fail in parseInt.
				this.dealIndex = Integer.parseInt(elementId.split("_")[3]);
			}
			else if (elementId.startsWith("tic-ald-prog_name_"))
			{
				this.dealIndex = Integer.parseInt(elementId.split("_")[2]);
			}
		}
	}
	
	@Override
	public final void endElement(final String uri, final String localName, String qName)
	{
		// Runs on every end tag and creates the deal for the current index the first time that
		// index is seen, so the setters below find an entry; keys are autoboxed to Integer.
		if (dealIndex >= 0 && !fetcher.dealsByKey.containsKey(dealIndex))
		{
			fetcher.dealsByKey.put(dealIndex, new OfferLogixDeal());
		}
		
		if (localName.equalsIgnoreCase("payment"))
		{
			// The payment text is stored once on the fetcher, not on any deal.
			fetcher.payment = this.text.toString();
		}
		else if (localName.equalsIgnoreCase("div"))
		{
			//this section sets the property on the deal object associated with the matched dealIndex
			//but note that there is no assurance that the properties are set in ascending Index order of the corresponding deal objects
			if (elementId.startsWith("tic-ald-lease_type_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setType("lease");
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setTypeDescription(this.text.toString());
			}
			else if (elementId.startsWith("tic-ald-loan_type_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setType("loan");
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setTypeDescription(this.text.toString());
			}
			else if (elementId.startsWith("tic-ald-term_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setTerm(this.text.toString());
			}
			else if (elementId.startsWith("tic-ald-payments_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setPayments(this.text.toString());
			}
			else if (elementId.startsWith("tic-ald-purchase_") && !elementId.startsWith("tic-ald-purchase_price_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setPurchase(this.text.toString());
			}
			else if (elementId.startsWith("tic-ald-upfront_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setUpfront(this.text.toString());
			}
			else if (elementId.startsWith("tic-ald-total_payments_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setTotalPayments(this.text.toString());
			}
			else if (elementId.startsWith("tic-ald-residual_") && !elementId.startsWith("tic-ald-residual_value_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setResidual(this.text.toString());
			}
			else if (elementId.startsWith("tic-ald-retail_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setRetail(this.text.toString());
			}
			else if (elementId.startsWith("tic-ald-milepenalty_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setMilePenalty(this.text.toString());
			}        
			else if (elementId.startsWith("tic-ald-deposit_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setDeposit(this.text.toString());
			}
			else if (elementId.startsWith("tic-ald-capcostred-parameter_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setCapCostReduction(this.text.toString());
			} 
			else if (elementId.startsWith("tic-ald-disposition_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setDisposition(this.text.toString());
			}
			else if (elementId.startsWith("tic-ald-acquisition_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setAcquisition(this.text.toString());
			}
			else if (elementId.startsWith("tic-ald-purchaseopt_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setPurchaseOption(this.text.toString());
			}
			else if (elementId.startsWith("tic-ald-mileage_") && !elementId.startsWith("tic-ald-mileage_penalty_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setMileage(this.text.toString());
			}
			else if (elementId.startsWith("tic-ald-expire_date_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setExpireDate(this.text.toString());
			}     
			else if (elementId.startsWith("tic-ald-resid_org_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setResidOrig(this.text.toString());
			}
			else if (elementId.startsWith("tic-ald-interest_rate_"))
			{
				((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setInterestRate(this.text.toString());
			}
			else if (elementId.startsWith("tic-ald-disclosure_text"))
			{
				// The disclosure is not tied to a deal index; it is held until endDocument.
				disclosureText = this.text.toString();
			}
			else if (elementId.startsWith("tic-ald-error") && this.text.toString().equalsIgnoreCase("-1"))
			{
				// The error flag is set only when the error div's text is exactly "-1", ignoring
				// case.
				fetcher.error = true;
			}
		}
		else if (localName.equalsIgnoreCase("em") && elementId.startsWith("tic-ald-prog_name_"))
		{
			((OfferLogixDeal)fetcher.dealsByKey.get(dealIndex)).setProgramName(this.text.toString());
		}
		
	}
	
	@Override
	public final void characters(final char[] ch, final int start, final int length)
	{
       // SAX may deliver one element's text in several chunks, so each chunk is appended.
       this.text.append(ch, start, length);
	}
	
	@Override
	public final void endDocument()
	{
		//add disclosureText to all deals
		OfferLogixDeal[] allDeals = (OfferLogixDeal[])fetcher.dealsByKey.values().toArray(new OfferLogixDeal[fetcher.dealsByKey.size()]);
		for (int i = 0; i < allDeals.length; i++)
		{
			// Every deal receives the same disclosure, which is null if none was parsed.
			allDeals[i].setDisclosure(disclosureText);
		}
		
		//hand the array of deals to the fetcher
		fetcher.deals = allDeals;
	}	

}
