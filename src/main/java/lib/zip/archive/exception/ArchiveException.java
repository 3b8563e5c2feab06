package lib.zip.archive.exception;

import java.io.IOException;

public class ArchiveException extends IOException {

    public ArchiveException(String p_Message) {
        super(p_Message);
    }

}
