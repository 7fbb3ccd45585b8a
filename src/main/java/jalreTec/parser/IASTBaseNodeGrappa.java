package jalreTec.parser;

import utils.Statement;

public interface IASTBaseNodeGrappa extends IBaseNode {
	String getTerm(String Qualifier, Statement pSource, boolean pFirst);
}
