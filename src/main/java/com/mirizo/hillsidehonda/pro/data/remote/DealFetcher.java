/*
 * Downloads XML from a URL inside the constructor and feeds it to DealXmlHandler, which writes
 * payment, deals, error and dealsByKey straight into this object's package-private fields. Because
 * loading finishes before the constructor returns, the getters can be called right away. If
 * parsing fails, the fields keep whatever the handler had written; deals is only assigned at
 * document end, so it stays null after an early failure.
 */
package com.mirizo.hillsidehonda.pro.data.remote;

import com.mirizo.hillsidehonda.pro.logic.models.OfferLogixDeal;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class DealFetcher
{
	private String url;
	
	/**
	 * Written by DealXmlHandler from the text of a payment element.
	 */
	String payment;
	OfferLogixDeal[] deals;
	boolean error;
	/**
	 * Raw map from Integer deal index to OfferLogixDeal; the handler's constructor replaces it
	 * with a new map.
	 */
	HashMap dealsByKey;
	
	public DealFetcher(final String url)
	{
		this(url, false);
	}
	
	/**
	 * Passing true for handleFragment treats the response as a fragment that has no single root
	 * element.
	 */
	public DealFetcher(final String url, final boolean handleFragment)
	{
		this.url = url;
		this.error = false;
		loadDeals(handleFragment);
	}	
	
	public final String getPayment() { return this.payment; }	
	public final OfferLogixDeal[] getDeals() { return this.deals; }
	public final boolean getError() {return this.error;}
	private void loadDeals(final boolean handleFragment)
	{
		try
		{
			final URL url = new URL(this.url);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// DealXmlHandler matches on localName, which only a namespace-aware parser fills.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// external entities are not needed to read the deals
			try
			{
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (SAXException ignored)
			{
			}
			DealXmlHandler xmlHandler = new DealXmlHandler(this);
			xr.setContentHandler(xmlHandler); 
			
			// Lines are joined without their line breaks, so text spanning several lines loses
			// them before parsing.
			if (handleFragment)
			{
				// wrap the fragment in a single root element so it parses as a document
				BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
				StringBuilder builder = new StringBuilder("<tag>");
				String line;
				while ((line = reader.readLine()) != null)
				{
					builder.append(line);
				}
				
				builder.append("</tag>");
				String xmlString = builder.toString();		    	
				
				// getBytes uses the platform default charset, and the parser then works out the
				// encoding from those bytes.
				ByteArrayInputStream bis = new ByteArrayInputStream(xmlString.getBytes());
				InputSource source = new InputSource(bis);
				xr.parse(source);
			}
			else 
			{
				xr.parse(new InputSource(url.openStream()));
			}
		}
		catch (SAXException se)
		{
			se.printStackTrace();
		}
		catch (ParserConfigurationException pe)
		{
			pe.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}    		
	}
}
