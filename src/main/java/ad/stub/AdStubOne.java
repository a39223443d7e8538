package ad.stub;

public class AdStubOne {
}
