/* Stand-in for the metadata query facade: operations registered by (namespace, entity name, operation name). */
package nc.md;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nc.md.model.IOperation;

public class MDBizQueryFacade {
    private static final MDBizQueryFacade INSTANCE = new MDBizQueryFacade();
    private final Map<String, IOperation> operations = new ConcurrentHashMap<>();

    public static MDBizQueryFacade getInstance() {
        return INSTANCE;
    }

    /** Host side: the metadata of one operation. */
    public void addOperation(String namespace, String name, String operationName, String id, String displayName) {
        operations.put(namespace + "/" + name + "/" + operationName, new IOperation() {
            public String getID() {
                return id;
            }

            public String getDisplayName() {
                return displayName;
            }
        });
    }

    /** Null when no such operation is known. */
    public IOperation getOperationByName(String namespace, String name, String operationName) {
        return operations.get(namespace + "/" + name + "/" + operationName);
    }
}
