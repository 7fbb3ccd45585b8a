% Evaluates GRAPPA acceptance patterns, as GrappaStaticEncoder writes them, in worlds.
% Input: s(X,Formula), e(Source,Target,Label), term(Id,Index,Factor,Function), minDom/1, maxDom/1,
% and from the program that includes this one world(X,W) (a two-valued world W of the parents of
% statement X) and act(X,W,P) (parent P of X is in within W). Output: holds(X,W), the pattern of X
% is true in W.

% the parts of each formula
sub(X,F) :- s(X,F).
sub(X,A) :- sub(X,and(A,_)).
sub(X,B) :- sub(X,and(_,B)).
sub(X,A) :- sub(X,or(A,_)).
sub(X,B) :- sub(X,or(_,B)).
sub(X,A) :- sub(X,xor(A,_)).
sub(X,B) :- sub(X,xor(_,B)).
sub(X,A) :- sub(X,neg(A)).

% function values: the plain forms look at the parents that are in, the labelled ones (#) at the
% dependencies with the given label; min starts at maxDom and max at minDom
fv(activelabelcount(X,L),W,V) :- term(_,_,_,activelabelcount(X,L)), world(X,W), V = #count{ P : act(X,W,P), e(P,X,L) }.
fv(labelcount(X,L),W,V) :- term(_,_,_,labelcount(X,L)), world(X,W), V = #count{ P : e(P,X,L) }.
fv(minactivelabel(X),W,V) :- term(_,_,_,minactivelabel(X)), world(X,W), V = #min{ M : maxDom(M); L : act(X,W,P), e(P,X,L) }.
fv(minlabel(X),W,V) :- term(_,_,_,minlabel(X)), world(X,W), V = #min{ M : maxDom(M); L : e(P,X,L) }.
fv(maxactivelabel(X),W,V) :- term(_,_,_,maxactivelabel(X)), world(X,W), V = #max{ M : minDom(M); L : act(X,W,P), e(P,X,L) }.
fv(maxlabel(X),W,V) :- term(_,_,_,maxlabel(X)), world(X,W), V = #max{ M : minDom(M); L : e(P,X,L) }.
fv(sumactivelabel(X),W,V) :- term(_,_,_,sumactivelabel(X)), world(X,W), V = #sum{ L,P : act(X,W,P), e(P,X,L) }.
fv(sumlabel(X),W,V) :- term(_,_,_,sumlabel(X)), world(X,W), V = #sum{ L,P : e(P,X,L) }.
fv(distinctactivelabel(X),W,V) :- term(_,_,_,distinctactivelabel(X)), world(X,W), V = #count{ L : act(X,W,P), e(P,X,L) }.
fv(distinctlabel(X),W,V) :- term(_,_,_,distinctlabel(X)), world(X,W), V = #count{ L : e(P,X,L) }.

% a basic pattern compares the sum of Factor * value over its terms with a number
bv(X,Id,W,S) :- sub(X,basicpattern(Id,_,_)), world(X,W), S = #sum{ Fa*V,I : term(Id,I,Fa,F), fv(F,W,V) }.
t(X,W,basicpattern(Id,"==",N)) :- sub(X,basicpattern(Id,"==",N)), bv(X,Id,W,S), S == N.
t(X,W,basicpattern(Id,"!=",N)) :- sub(X,basicpattern(Id,"!=",N)), bv(X,Id,W,S), S != N.
t(X,W,basicpattern(Id,">=",N)) :- sub(X,basicpattern(Id,">=",N)), bv(X,Id,W,S), S >= N.
t(X,W,basicpattern(Id,"<=",N)) :- sub(X,basicpattern(Id,"<=",N)), bv(X,Id,W,S), S <= N.
t(X,W,basicpattern(Id,">",N)) :- sub(X,basicpattern(Id,">",N)), bv(X,Id,W,S), S > N.
t(X,W,basicpattern(Id,"<",N)) :- sub(X,basicpattern(Id,"<",N)), bv(X,Id,W,S), S < N.

t(X,W,and(A,B)) :- sub(X,and(A,B)), t(X,W,A), t(X,W,B).
t(X,W,or(A,B)) :- sub(X,or(A,B)), t(X,W,A).
t(X,W,or(A,B)) :- sub(X,or(A,B)), t(X,W,B).
t(X,W,xor(A,B)) :- sub(X,xor(A,B)), world(X,W), t(X,W,A), not t(X,W,B).
t(X,W,xor(A,B)) :- sub(X,xor(A,B)), world(X,W), t(X,W,B), not t(X,W,A).
t(X,W,neg(A)) :- sub(X,neg(A)), world(X,W), not t(X,W,A).

holds(X,W) :- s(X,F), t(X,W,F).
