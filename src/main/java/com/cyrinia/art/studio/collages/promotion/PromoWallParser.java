package com.cyrinia.art.studio.collages.promotion;

import android.content.Context;

import com.cyrinia.art.studio.collages.R;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

/**
 * Class used to parse the server cross promotion .xml file.
 * Methods used: startElement() - called each time an opening tag is found
 *               endElement() - called each time an closing tag is found
 * parseXML() - downloads the xml files and parses them
 */

public class PromoWallParser extends DefaultHandler {
    Context context;

    //This flag is set if the local app has been found as one of the server entries
    boolean samePackageNameFound;

    //Strings used to hold read information temporarily until the appTitles, appIconLinks and appMarketLinks arrays are populated
    String catName;
    String catText;
    String icon;
    String marketLink;
    String category;
    String title;

    //Server address prefix (HTTPS, so that no one on the way can alter the lists and the links in them)
    final String SERVER_ADDRESS_PREFIX = "https://promo-server.example/content/promo/";

    String serverXMLLocation = "";
    String categoryXMLLocation = "";

    //Objects that hold all the information gathered and parsed from the .xml files
    public ArrayList<String> categoryListName = new ArrayList<String>();
    public ArrayList<String> categoryListText = new ArrayList<String>();
    public ArrayList<String> appTitles = new ArrayList<String>();
    public ArrayList<String> appCategories = new ArrayList<String>();
    public ArrayList<String> appIconLinks = new ArrayList<String>();
    public ArrayList<String> appMarketLinks = new ArrayList<String>();


    //Number of entries in the arrays (each array has same number of elements)
    public int sizeOfLists = 0;

    /**
     * Constructor
     *
     * @param context local context
     */
    public PromoWallParser(Context context) {
        super();

        this.context = context;
        samePackageNameFound = false;

        //Add all server URL paths and files using available srings
        serverXMLLocation =
                SERVER_ADDRESS_PREFIX + context.getString(R.string.cross_promotion_directory) + File.separator
                        + context.getString(R.string.cross_promotion_xml);
        categoryXMLLocation =
                SERVER_ADDRESS_PREFIX + context.getString(R.string.cateories_xml);

        //Add the first entry to the categories arrays
        //All entries to be visible when this category is selected
        categoryListName.add("");
        categoryListText.add("All Categories");
    }

    /**
     * Overrides startElement from DefaultHandler
     * Called every time an opening tag is found.
     * Used to implement all parsing logic, which means to identify category and promoted app information.
     *
     * @param uri        - read value
     * @param localName  - read value
     * @param qName      - read value of the current tag (can be app or category)
     * @param attributes - key values associated with a tag
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        super.startElement(uri, localName, qName, attributes);

        //Read the category values from found tags
        if (qName.equalsIgnoreCase("cat")) {
            catName = (attributes.getValue("cname") != null) ? attributes.getValue("cname") : "";
            catText = (attributes.getValue("ctext") != null) ? attributes.getValue("ctext") : "";
        }

        //Get all promoted apps information
        if (qName.equalsIgnoreCase("app")) {
            icon = (attributes.getValue("gameIconLink") != null) ? attributes.getValue("gameIconLink") : "";
            marketLink = (attributes.getValue("googlePlayLink") != null) ? attributes.getValue("googlePlayLink") : "";
            category = (attributes.getValue("template") != null) ? attributes.getValue("template") : "";
            title = (attributes.getValue("title") != null) ? attributes.getValue("title") : "";
        }
    }

    /**
     * Overrides endElement from DefaultHandler
     * Called every time an closing tag is found.
     * Used to close the logic process started at startElement.
     *
     * @param uri       - read value
     * @param localName - read value
     * @param qName     - read value of the current tag (can be app or category)
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        super.endElement(uri, localName, qName);

        //Add the category values read from found tags
        if (qName.equalsIgnoreCase("cat")) {
            categoryListName.add(catName);
            categoryListText.add(catText);
        }

        //Save all promo app information into separate internal objects to save what
        // we parse at the startElement() method
        if (qName.equalsIgnoreCase("app")) {
            if (!marketLink.toLowerCase().contains(context.getPackageName().toLowerCase())) {
                appTitles.add(title);
                appIconLinks.add(icon);
                appMarketLinks.add(marketLink);
                appCategories.add(category);
                sizeOfLists++;
            } else {
                samePackageNameFound = true;
            }
        }
    }

    /**
     * Method to be called from outside to do parsing action.
     * This method is handling the server xml file and parse their content
     */
    public synchronized void parseXML() throws Exception {
        //get a factory
        SAXParserFactory spf = SAXParserFactory.newInstance();

        //external entities are not resolved for downloaded content
        try {
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignored) {
        }

        //get a new instance of parser
        SAXParser sp = spf.newSAXParser();

        // Use a ParserAdapter to get the content handling we need.
        ParserAdapter pa = new ParserAdapter(sp.getParser());
        pa.setContentHandler(this);

        //update the current list by parsing the xml file
        //from  the server

        //initializing the connection to the server
        InputSource inSource = null;
        try {
            inSource = new InputSource(new URL(serverXMLLocation).openStream());
            inSource.setEncoding("UTF-8");
            //Parse XML (* this is where the magic happens as all the tags are parsed automatically by the overriding methods from DefaultHandler)
            pa.parse(inSource);
            inSource.getByteStream().close();

            //Parse categories XML
            inSource = new InputSource(new URL(categoryXMLLocation).openStream());
            inSource.setEncoding("UTF-8");
            pa.parse(inSource);
        } catch (Exception ex) {
        } finally {
            if (inSource != null) {
                try {
                    inSource.getByteStream().close();
                } catch (IOException ignored) {
                }
            }
        }
        //No elements were found to be parsed
        if (sizeOfLists == 0) {
            throw new Exception();
        }
    }
}
