// Stand-in for the store channel type of the maker's feedback SDK (not served).
package com.prilaren.feedback;

public enum VersionType {
    VERSION_GP
}
