/*
 * Connects callers to a RemoteService implementation over Binder. asInterface returns the
 * same-process object when the binder has one registered under the descriptor, and otherwise wraps
 * the binder in a RemoteServiceProxy. The constructor registers each subclass instance under that
 * descriptor. onTransact is the receiving side: for each transaction code it checks the
 * descriptor, reads the arguments in a fixed order, calls the matching abstract method that a
 * subclass implements, and writes a no-exception header followed by any result.
 */
package cn.jiguang.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteServiceStub extends Binder implements RemoteService {
    /**
     * Shared by attachInterface, queryLocalInterface and enforceInterface, so caller and stub must
     * use the same value; if an incoming parcel carries a different descriptor, enforceInterface
     * throws SecurityException.
     */
    private static final String interfaceDescriptor;

    // The descriptor is stored XOR-obfuscated and decoded once at class load.
    static {
        char[] cArr = "".toCharArray();
        int ch = 0;
        while (ch < cArr.length) {
            int key;
            // The key repeats every five characters, so the character at index 7 uses the key for
            // 7 % 5 = 2, which is 67.
            switch (ch % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 56;
                    break;
            }
            cArr[ch] = (char) (key ^ cArr[ch]);
            ch++;
        }
        interfaceDescriptor = new String(cArr).intern();
    }

    public static RemoteService asInterface(IBinder obj) {
        // A null binder gives a null interface instead of a proxy around nothing.
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(interfaceDescriptor);
        // With no local interface of the right type, the binder belongs to another process, so
        // every call has to be marshalled through the proxy.
        if (iin == null || !(iin instanceof RemoteService)) {
            return new RemoteServiceProxy(obj);
        }
        return (RemoteService) iin;
    }

    public RemoteServiceStub() {
        // Lets queryLocalInterface on this binder return this object, so asInterface in the same
        // process skips the proxy and calls methods directly.
        attachInterface(this, interfaceDescriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface(interfaceDescriptor);
                // Java evaluates arguments left to right, so the parcel is read as int, long, int,
                // float, double, then string; the sender must write in exactly that order.
                // Booleans travel as ints, and any nonzero value means true.
                _report(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                // The header must come before any result so that the caller's readException
                // consumes it first.
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(interfaceDescriptor);
                int _result = getInt(data.readString(), data.readInt());
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            case 3:
                data.enforceInterface(interfaceDescriptor);
                putInt(data.readString(), data.readInt());
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface(interfaceDescriptor);
                long _result2 = getLong(data.readString(), data.readLong());
                reply.writeNoException();
                reply.writeLong(_result2);
                return true;
            case 5:
                data.enforceInterface(interfaceDescriptor);
                putLong(data.readString(), data.readLong());
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface(interfaceDescriptor);
                boolean _result4 = getBoolean(data.readString(), data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result4 ? 1 : 0);
                return true;
            case 7:
                data.enforceInterface(interfaceDescriptor);
                putBoolean(data.readString(), data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 8:
                data.enforceInterface(interfaceDescriptor);
                String str = getString(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeString(str);
                return true;
            case 9:
                data.enforceInterface(interfaceDescriptor);
                putString(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            case 10:
                data.enforceInterface(interfaceDescriptor);
                // A leading int says whether an SPBuffer follows: 0 passes null, and any other
                // value builds one from the remaining parcel data.
                setBuffer(data.readInt() != 0 ? SPBuffer.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            case 11:
                data.enforceInterface(interfaceDescriptor);
                boolean _result3 = isSupported();
                reply.writeNoException();
                reply.writeInt(_result3 ? 1 : 0);
                return true;
            case 12:
                data.enforceInterface(interfaceDescriptor);
                IBinder binder = getBinder(data.readString(), data.readString());
                reply.writeNoException();
                // A binder object is sent back as a live reference, and null is allowed.
                reply.writeStrongBinder(binder);
                return true;
            // Answers the standard Binder interface query with the descriptor. The descriptor is
            // not enforced here because the caller is asking what it is.
            case 1598968902:
                reply.writeString(interfaceDescriptor);
                return true;
            default:
                // Codes not handled above go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
