package encoder;

import jalreTec.AcceptancePatterns;
import jalreTec.AcceptancePatternsAdf;
import jalreTec.AcceptancePatternsGrappa;
import jalreTec.AdfInstance;
import jalreTec.GrappaInstance;
import jalreTec.Instance;

import com.mxgraph.swing.mxGraphComponent;

import errHandler.ErrorHandler;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import utils.SettingsStorage;

/**
 * Each configuration holds only its index. Its name, option and commands are read from
 * semantics.properties on every access, under keys with the index appended (Name0, Option0, Run0,
 * PreRun0, PreRun2_0, DelFiles0). Edits to the file therefore take effect without a restart.
 */
public class RunConfiguration {
    
    /**
     * Filled once by the static initializer with indices 0 to no-1. It stays empty when the
     * properties file cannot be read.
     */
    private final static ArrayList<RunConfiguration> runConfigList = new ArrayList<RunConfiguration>();
    
    /**
     * Time of the last successful load. The initial 0 makes the first call always read the file.
     */
    private static long timeStamp = 0;
    private static Properties props;
    
    static {
        // Create run configurations
        Properties prop = readProperties();
        if (prop != null) {
            // The key "no" must hold a decimal integer. With no=3, configurations 0, 1 and 2 are
            // created.
            int no = Integer.parseInt(prop.getProperty("no"));
            for (int i = 0; i < no; i++) {
                RunConfiguration conf = new RunConfiguration(i);
                runConfigList.add(conf);
            }
        }
    }
    
    private static Properties readProperties() {
        // A successful load is reused for 2000 ms, so the several property lookups of one run do
        // not reopen the file each time.
        if ( (props != null) && (System.currentTimeMillis() - timeStamp < 2000) )
            return props;
            
        props = new Properties();
        InputStream input = null;

        // Load from the current directory
        try {
            // A relative name, resolved against the working directory of the process.
            input = new FileInputStream("semantics.properties");
        } catch (FileNotFoundException e1) {
            ErrorHandler.newError("Error on reading semantics.properties", e1);
        }

        if (input != null) {
            try {
                props.load(input);
                input.close();
                // Set only after a successful load.
                timeStamp = System.currentTimeMillis();
                return props;
            } catch (IOException e1) {
                ErrorHandler.newError("Corrupt semantics.properties (no)", e1);
                return null;
            }
        } else {
            return null;
        }
    }
    
    /**
     * Static Method: obtain all available RunConfigurations
     * 
     * @return all available RunConfigurations
     */
    public static ArrayList<RunConfiguration> getRunConfigurations() {
        return runConfigList;
    }
    
    /**
     * Static Method: obtain all RunConfigurations for the given AF Type
     * 
     * @param type
     *        the type of the AF
     * 
     * @return RunConfigurations corresponding to the given type
     */
    public static ArrayList<RunConfiguration> getRunConfigurationsForType(SettingsStorage.AF_TYPE type) {
        // Both lists are filled in one pass and only the one matching the requested type is
        // returned. Every Options value falls into exactly one of the two groups.
        ArrayList<RunConfiguration> retGrappa = new ArrayList<RunConfiguration>();
        ArrayList<RunConfiguration> retAdf = new ArrayList<RunConfiguration>();
        for (RunConfiguration conf : runConfigList) {
            switch (conf.getOption()) {
                case GrappaDynamicEncodingAdm:
                case GrappaDynamicEncodingComp:
                case GrappaDynamicEncodingPref:
                case GrappaStaticEncoding:
                case GrappaToAdfDiamond:
                case GrappaToAdfDynamic:
                    retGrappa.add(conf);
                    break;
                
                case AdfDynamic:
                case AdfDiamond:
                case AdfToGrappaStatic:
                case AdfToGrappaDynamicAdm:
                case AdfToGrappaDynamicComp:
                case AdfToGrappaDynamicPref:
                    retAdf.add(conf);
            }
        }
        // Any type other than GRAPPA gets the ADF list.
        if (type == SettingsStorage.AF_TYPE.GRAPPA)
            return retGrappa;
        else
            return retAdf;
    }
    
    
    /* Enumeration of possible options */
    public enum Options {
        /**
         * getOption matches the OptionN property against these names ignoring case. Renaming a
         * constant changes the text the properties file must contain.
         */
        GrappaStaticEncoding,
        GrappaDynamicEncodingAdm,
        GrappaDynamicEncodingPref,
        GrappaDynamicEncodingComp,
        GrappaToAdfDiamond,
        AdfDynamic,
        AdfDiamond,
        AdfToGrappaDynamicAdm,
        AdfToGrappaDynamicComp,
        AdfToGrappaDynamicPref,
        AdfToGrappaStatic,
        GrappaToAdfDynamic,
    }
    /**
     * Suffix for every property key of this configuration.
     */
    private final int id;
    
    
    public RunConfiguration(int id) {
        this.id = id;
    }
    
    /**
     * Obtain the name of this configuration
     * @return the name of the configuration
     */
    public String getName() {
        // Null when the NameN key is absent.
        return readProperties().getProperty("Name" + id);
    }
    
    /**
     * Obtain the option of this configuration
     * @return the option of the configuration
     */
    public Options getOption() {
        // The OptionN key must exist. Surrounding whitespace is ignored, so " adfdiamond " gives
        // AdfDiamond. Unknown text is reported and falls back to GrappaStaticEncoding.
        String optStr = readProperties().getProperty("Option" + id).trim();
        Options option = Options.GrappaStaticEncoding;
        if (optStr.equalsIgnoreCase(Options.GrappaToAdfDiamond.toString()))
            option = Options.GrappaToAdfDiamond;
        else if (optStr.equalsIgnoreCase(Options.GrappaStaticEncoding.toString()))
            option = Options.GrappaStaticEncoding;
        else if (optStr.equalsIgnoreCase(Options.AdfDynamic.toString()))
            option = Options.AdfDynamic;
        else if (optStr.equalsIgnoreCase(Options.AdfToGrappaStatic.toString()))
            option = Options.AdfToGrappaStatic;
        else if (optStr.equalsIgnoreCase(Options.GrappaDynamicEncodingAdm.toString()))
            option = Options.GrappaDynamicEncodingAdm;
        else if (optStr.equalsIgnoreCase(Options.GrappaDynamicEncodingPref.toString()))
            option = Options.GrappaDynamicEncodingPref;
        else if (optStr.equalsIgnoreCase(Options.AdfToGrappaDynamicAdm.toString()))
            option = Options.AdfToGrappaDynamicAdm;
        else if (optStr.equalsIgnoreCase(Options.AdfToGrappaDynamicComp.toString()))
            option = Options.AdfToGrappaDynamicComp;
        else if (optStr.equalsIgnoreCase(Options.AdfToGrappaDynamicPref.toString()))
            option = Options.AdfToGrappaDynamicPref;
        else if (optStr.equalsIgnoreCase(Options.AdfDiamond.toString()))
            option = Options.AdfDiamond;
        else if (optStr.equalsIgnoreCase(Options.GrappaDynamicEncodingComp.toString()))
            option = Options.GrappaDynamicEncodingComp;
        else if (optStr.equalsIgnoreCase(Options.GrappaToAdfDynamic.toString()))
            option = Options.GrappaToAdfDynamic;
        else
            ErrorHandler.newError("unknown config type '" + optStr + " for config " + getName());
        return option;
    }
    
    /**
     * Obtain the run command of this configuration
     * 
     * @param fileName
     *        the full file name of the file to be inserted 
     * 
     * @return the run command
     */
    public String getRunCommand(String fileName) {
        // The placeholder %filename% is replaced everywhere in the RunN command.
        String commandlineRun = readProperties().getProperty("Run" + id);
        return insertFilename(fileName, commandlineRun);
    }
    
    /**
     * Obtain the pre-run command of this configuration
     * 
     * @param fileName
     *        the full file name of the file to be inserted 
     * 
     * @return the pre-run command
     */
    public String getPreRunCommand(String fileName) {
        String commandlinePreRun = readProperties().getProperty("PreRun" + id);
        return insertFilename(fileName, commandlinePreRun);
    }
    
    /**
     * Obtain the 2nd pre-run command of this configuration
     * 
     * @param fileName
     *        the full file name of the file to be inserted 
     * 
     * @return the 2nd pre-run command
     */
    public String getPreRun2Command(String fileName) {
        // The underscore keeps this key apart from the PreRun keys. Without it, the second pre-run
        // of configuration 1 would be "PreRun21", the same key as the pre-run of configuration 21.
        String commandlinePreRun = readProperties().getProperty("PreRun2_" + id);
        return insertFilename(fileName, commandlinePreRun);
    }
    
    /**
     * Check if this configuration deletes the intermediate files
     * 
     * @return true, if the intermediate files should be deleted, false otherwise
     */
    public boolean getDeleteFiles() {
        // A missing key means delete. Any integer above 0 deletes, while 0 or less keeps the
        // files. Text that is not an integer makes parseInt throw.
        String del = readProperties().getProperty("DelFiles" + id, "1");
        if (Integer.parseInt(del.trim()) > 0)
            return true;
        return false;
    }
    
    @Override
    public String toString() {
        // Lists show the configured name, which is null when NameN is missing.
        return getName();
    }
    
    /**
     * Insert the filename into the given path
     * 
     * @param fileName
     *        the fileName
     * @param path
     *        the filepath
     * 
     * @return the new filepath including the filename
     */
    private String insertFilename(String fileName, String path) {
        // Plain literal replacement of every occurrence, not a regular expression. A path without
        // the placeholder is returned unchanged.
        return path.replace("%filename%", fileName);
    }
    
    /**
     * Create the new Encoder for the given SettingsStorage, the selected run configuration
     * the given graph and the corresponding accepting pattern.
     * 
     * @param settings
     *        the settings from the GUI
     * @param graph
     *        the graph
     * @param accPatterns
     *        the corresponding accepting patterns
     * @return the new Encoder according to the settings
     */
    public Encoder createEncoder(SettingsStorage settings, mxGraphComponent graph, AcceptancePatterns accPatterns) {
        // Anything that is not Grappa patterns is cast to AcceptancePatternsAdf, so it must be
        // one.
        if (accPatterns instanceof AcceptancePatternsGrappa) {
            return createEncoder(Instance.getInstance(settings, graph, (AcceptancePatternsGrappa) accPatterns));
        } else {
            return createEncoder(Instance.getInstance(settings, graph, (AcceptancePatternsAdf) accPatterns));
        }
    }
    
    /**
     * Create the encoder corresponding to the selected run configuration with
     * the given instance.
     * 
     * @param instance
     *        the instance to be encoded
     * @return
     *        the corresponding encoder according to the settings
     */
    public Encoder createEncoder(Instance instance) {
        // The kind of instance decides which group of options is accepted. An option from the
        // other group hits the default branch, which warns and ends in null.
        if (instance instanceof GrappaInstance) {
            GrappaInstance inst = (GrappaInstance) instance;
            switch (getOption()) {
                case GrappaStaticEncoding:
                    return new GrappaStaticEncoder(inst, this);
                
                case GrappaDynamicEncodingAdm:
                    return new GrappaDynamicEncoderAdm(inst, this);
                
                case GrappaDynamicEncodingPref:
                    return new GrappaDynamicEncoderPref(inst, this);
                
                case GrappaDynamicEncodingComp:
                    return new GrappaDynamicEncoderComp(inst, this);
                
                case GrappaToAdfDiamond:
                    return new GrappaToAdfDiamondEncoder(inst, this);
                    
                case GrappaToAdfDynamic:
                   return new GrappaToAdfDynamicEncoder(inst, this);
                   
                default:
                    ErrorHandler.newWarning("Unknown mode for Grappa configuration");
            }
        } else {
            AdfInstance inst = (AdfInstance) instance;
            switch (getOption()) {
                case AdfDynamic:
                    return new AdfDynamicEncoder(inst, this);
                case AdfDiamond:
                    return new AdfDiamondEncoder(inst, this);
                case AdfToGrappaDynamicAdm:
                    return new AdfToGrappaDynamicEncoderAdm(inst, this);
                case AdfToGrappaDynamicComp:
                    return new AdfToGrappaDynamicEncoderComp(inst, this);
                case AdfToGrappaDynamicPref:
                    return new AdfToGrappaDynamicEncoderPref(inst, this);
                case AdfToGrappaStatic:
                    return new AdfToGrappaEncoder(inst, this);
                default:
                    ErrorHandler.newWarning("Unknown mode for ADF configuration");
            }
        }
        // Reached only when the configured option does not fit the instance kind. Callers receive
        // null.
        return null;
    }
}
